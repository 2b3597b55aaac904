package mobi.cyleren.android.appwrapper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.garlevel.carrace.R;

/**
 * Launches the ad manager with "start", "mid" or "end" under zone "399". Only the returned
 * "showAt" extra decides what happens next; the request codes are never checked.
 */
public class AdDemoActivity extends Activity implements View.OnClickListener{

	private Button soundButton;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_details);
		// clicking this button shows the mid ad
		soundButton = (Button) findViewById(R.id.installButton);
		soundButton.setOnClickListener(this);
		/* Making a intent to call the CylerenAdManager*/
		Intent CylerenAdIntent = new Intent(getApplication(),
				CylerenAdManager.class);
		
		/* Passing parameters to the CylerenAdManager class */
		Bundle CylerenBundle = new Bundle();
		
		CylerenBundle.putString("showAt", "start");
		CylerenBundle.putString("zoneId", "399");
		
		CylerenAdIntent.putExtras(CylerenBundle);
		startActivityForResult(CylerenAdIntent, 102);
	}

	/**
	 * Every finish, including one triggered by a finished start ad, first launches the end ad. It
	 * does so before super.finish() runs.
	 */
	@Override
	public void finish() {
		Intent CylerenAdIntent = new Intent(getApplicationContext(),
				CylerenAdManager.class);
		// This bundle is used to pass parameters to the CylerenAdManager
		// activity.
		Bundle CylerenBundle = new Bundle();
		// This parameter selects the start, mid or end advt.
		CylerenBundle.putString("showAt", "end");

		// this parameter is used for setting the zone Id.
		CylerenBundle.putString("zoneId", "399");

		CylerenAdIntent.putExtras(CylerenBundle);
		startActivityForResult(CylerenAdIntent, 990);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("Alex", "OnActivity Result in main class resultCode="+resultCode);
		// A start ad that returns result code 100 closes this activity, which in turn shows the
		// end ad.
		if (data!=null&&resultCode==100) {
			if(data.getExtras().getString("showAt").equals("start")){
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) { 
		/* Making a intent to call the CylerenAdManager*/
		Intent CylerenAdIntent = new Intent(getApplication(),
				CylerenAdManager.class);
		
		/* Passing parameters to the CylerenAdManager class */
		Bundle CylerenBundle = new Bundle();
		
		CylerenBundle.putString("showAt", "mid");
		CylerenBundle.putString("zoneId", "399");
		
		CylerenAdIntent.putExtras(CylerenBundle);
		startActivityForResult(CylerenAdIntent, 103);
	}
}
