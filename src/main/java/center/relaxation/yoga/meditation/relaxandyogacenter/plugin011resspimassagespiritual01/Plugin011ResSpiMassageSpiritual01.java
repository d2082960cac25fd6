/*
 * Landing screen that either sends the user to a store page or hands a media list to a separate
 * hub activity. onCreate checks whether any activity answers the hub's custom category and, if one
 * does, changes the label text. A click goes through startActivityRel, which shows a wait dialog
 * and then either opens the store page or calls launchHub. launchHub packs parallel name and
 * duration arrays into intent extras, starts the hub by explicit component and finishes this
 * activity. The wait dialog closes on whichever comes first: the 10 second timer, onStop, or a
 * failed store launch.
 */
package center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01;

import java.util.List;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class Plugin011ResSpiMassageSpiritual01 extends Activity {
	/**
	 * Shared by showWaitDialog, the store-launch failure path and onStop; it stays null until the
	 * first click.
	 */
	protected ProgressDialog progressDialog;
	protected boolean fromHub = false;
	String hubMarketUrl="market://details?id=center.relaxation.yoga.meditation.relaxandyogacenterhub";
	
	/**
	 * The Handler is bound to the calling thread's looper, so the task runs on that thread after
	 * delayMs.
	 */
	public void dismissDelayed(long delayMs, ProgressDialog dialog) {
		new Handler().postDelayed(new DismissDialogTask(this, dialog), delayMs);
	}
	
	public boolean isFromHub(){
		
		// hasExtra is tested first so getExtras() is not read when no extra carries the key;
		// getInt falls back to 0, so only an int value of exactly 1 gives true.
		if((getIntent().hasExtra("from_hub")) && (getIntent().getExtras().getInt("from_hub", 0) == 1)){
			
			return true;
		}else return false;
	}
	
	protected void showWaitDialog() {
		// Empty title, indeterminate and cancelable, so Back can close it before the timer does.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.progress_wait), true, true);
		// 10000 ms is 10 s, a fallback in case neither the store nor the hub takes the screen.
		dismissDelayed(10000L, progressDialog);
	}
	
	public void launchHub() {
				
		String backgroundMusic1= new String("");
		String backgroundMusic2= new String("");
		String appName=getString(R.string.app_name);
	    String appIcon=new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130837504");
	    String packageName=getApplicationContext().getPackageName();
	    String className=getClass().getName();
	    String simpleName=getClass().getSimpleName();
	    
    	// mp3Files and mp3FilesDuration are parallel: entry k of one pairs with entry k of the
    	// other, so both must keep length 21 and the same order. Entries 4 to 19 repeat one file
    	// with 15 each, and the durations sum to 6+55+27+39+16*15+6 = 373.
    	String[] mp3Files=new String[21];
    	int[] mp3FilesDuration=new int[21];
    	
    	mp3Files[0]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968576"));mp3FilesDuration[0]=6;
    	mp3Files[1]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968580"));mp3FilesDuration[1]=55;
    	mp3Files[2]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968577"));mp3FilesDuration[2]=27;
    	mp3Files[3]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968581"));mp3FilesDuration[3]=39;

    	mp3Files[4]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968579"));mp3FilesDuration[4]=15;
    	mp3Files[5]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968579"));mp3FilesDuration[5]=15;
    	mp3Files[6]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968579"));mp3FilesDuration[6]=15;
    	mp3Files[7]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968579"));mp3FilesDuration[7]=15;
    	mp3Files[8]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968579"));mp3FilesDuration[8]=15;
    	mp3Files[9]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968579"));mp3FilesDuration[9]=15;
    	mp3Files[10]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968579"));mp3FilesDuration[10]=15;
    	mp3Files[11]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968579"));mp3FilesDuration[11]=15;
    	mp3Files[12]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968579"));mp3FilesDuration[12]=15;
    	mp3Files[13]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968579"));mp3FilesDuration[13]=15;
    	mp3Files[14]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968579"));mp3FilesDuration[14]=15;
    	mp3Files[15]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968579"));mp3FilesDuration[15]=15;
    	mp3Files[16]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968579"));mp3FilesDuration[16]=15;
    	mp3Files[17]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968579"));mp3FilesDuration[17]=15;
    	mp3Files[18]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968579"));mp3FilesDuration[18]=15;
    	mp3Files[19]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968579"));mp3FilesDuration[19]=15;

    	mp3Files[20]=(new String("center.relaxation.yoga.meditation.relaxandyogacenter.plugin011resspimassagespiritual01/2130968582"));mp3FilesDuration[20]=6;

    	// Video and image arrays are sent empty, matching is_video and has_images being false
    	// below.
    	String[] videoFiles=new String[0];
    	int[] videoFilesDuration=new int[0];
    	String[] imgFiles=new String[0];
    	int[] imgFilesDuration=new int[0];
    	String[] textFiles=new String[1];
    	int[] textFilesDuration=new int[1];
    	// The text itself is sent rather than a resource reference, and it is paired with duration
    	// 372.
    	textFiles[0]=(new String(getString(R.string.relax_text1)));textFilesDuration[0]=372;    

	    Intent i = new Intent();
	    i.setComponent(new ComponentName("center.relaxation.yoga.meditation.relaxandyogacenterhub",
	    	    "center.relaxation.yoga.meditation.relaxandyogacenterhub.MainActivity"));
	    // The intent is started from the application context, which is not an Activity, so Android
	    // requires NEW_TASK.
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    i.putExtra("is_video", false);
	    i.putExtra("is_mp3", true);
	    i.putExtra("has_images", false);
	    i.putExtra("has_text", true);
	    
	    // Background music is switched off, but an empty string is still sent under each key.
	    i.putExtra("has_background_music1", false);
	    i.putExtra("background_music1", backgroundMusic1);

	    i.putExtra("has_background_music2", false);
	    i.putExtra("background_music2", backgroundMusic2);
	    
	    i.putExtra("application_name", appName);
	    i.putExtra("application_icone", appIcon);
	    i.putExtra("application_packagename",packageName);
	    i.putExtra("application_classname", className);
	    i.putExtra("application_simpleclassname", simpleName);
	    
	    i.putExtra("mp3_files", mp3Files);
	    i.putExtra("mp3_files_duration", mp3FilesDuration);
	    
	    i.putExtra("video_files", videoFiles);
	    i.putExtra("video_files_duration", videoFilesDuration);
	    
	    i.putExtra("img_files", imgFiles);
	    i.putExtra("img_files_duration", imgFilesDuration);
	    
	    i.putExtra("texts_plug", textFiles);
	    i.putExtra("texts_plug_duration", textFilesDuration);
	    
		getApplicationContext().startActivity(i);
		// Closes this screen right after handing off to the hub.
		finish();
	}	
	
	public boolean isHubInstalled(){
		
		  Intent i = new Intent(Intent.ACTION_MAIN);
		  // Any activity that declares this custom category counts as the hub; its package name is
		  // not checked here.
		  i.addCategory("android.intent.category.relaxandyogacentermain");

		  PackageManager manager = getPackageManager();
		  List<ResolveInfo> infos = manager.queryIntentActivities(i, 0);
		  
		  if (infos.size() > 0) return true;
		  return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plugin011_res_spi_massage01);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		boolean isInstalled=isHubInstalled();
		fromHub=isFromHub();
		// When no match is found, textView1 keeps the text set in the layout.
		if(isInstalled) ((TextView) findViewById(R.id.textView1)).setText(R.string.action_launch);
	}
	
	@Override
	protected void onStop() {
	  // Closes the dialog when the screen leaves view, for example once the store or hub opens, so
	  // the dialog is not left on a stopped activity.
	  if (progressDialog != null && progressDialog.isShowing()) {
	    try {
	      progressDialog.dismiss();
	    } catch (Exception e) {
	    }
	  }
	  super.onStop();
	}
	
	public void startActivityRel(View view) {
		// The dialog goes up before either launch so it covers the delay until the next screen
		// appears.
		showWaitDialog();
		boolean isInstalled=isHubInstalled();
		if(!isInstalled){
		    Intent i = new Intent(Intent.ACTION_VIEW);
		    // A market: URI resolves only if a store app is installed.
		    i.setData(Uri.parse(hubMarketUrl));
		    try {
		    	startActivity(i);
		    } catch (ActivityNotFoundException e) {
		    	// No app opens market links, so nothing will cover the wait dialog.
		    	progressDialog.dismiss();
		    }
		}else{
			
			isFromHub();
			launchHub();
		}
	}

}
