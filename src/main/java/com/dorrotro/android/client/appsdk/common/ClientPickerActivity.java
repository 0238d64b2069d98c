package com.dorrotro.android.client.appsdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fido.android.utils.ActivityStarter;
import com.dorrotro.android.client.appsdk.R;

import java.util.ArrayList;

public class ClientPickerActivity extends Activity{

	public static final String CLIENTS_LIST = "CLIENTS_LIST";
	ArrayList<String> mClientsLsit;
	private ListView mClientsLsitVeiw;
	private String mSelectedClient = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.client_picker);		
		
		Intent i = getIntent();
		// CLIENTS_LIST must hold at least one entry to pick from.
		mClientsLsit = i.getStringArrayListExtra(CLIENTS_LIST);
		
		mClientsLsitVeiw = (ListView) findViewById(R.id.clientChooseListView);
		ArrayAdapter<String> appsAdapter = new ArrayAdapter<String>(this, R.layout.client_picker_row, mClientsLsit);
     	mClientsLsitVeiw.setAdapter(appsAdapter);
     	
     	mClientsLsitVeiw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
				
				// finish() leads to onStop, which reports the pick.
				mSelectedClient = mClientsLsit.get(pos);
				finish();
			}
		});
     	
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// Only the finishing picker reports, once: the tapped client, or null when it was closed
		// without a tap. Leaving it for another screen or recreating it reports nothing.
		if (!isFinishing())
			return;
		
        // The result goes through ActivityStarter and is keyed on the starting intent, not through
        // Activity.setResult.
        ActivityStarter.setResult(getIntent(), mSelectedClient);
	}
}
