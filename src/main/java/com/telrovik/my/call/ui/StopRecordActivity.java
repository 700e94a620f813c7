/*
 * Hosts a yes/no dialog that asks the user to confirm stopping the recording. ConfirmStopListener
 * and CancelStopListener receive this activity and handle the two buttons. The static getActivity
 * gives code outside the class access to the inherited activity field.
 */
package com.telrovik.my.call.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.base.BaseDialogFragmentActivity;

import unnamed.ConfirmStopListener;
import unnamed.CancelStopListener;

public class StopRecordActivity extends BaseDialogFragmentActivity {
    public static Activity getActivity(StopRecordActivity target) {
         return target.activity;
     }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
      
        // Wrapping the window to its content keeps the host window only as large as what it shows.
        getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        
        // The dialog is built after super.onCreate, because the builder uses the inherited
        // activity field as its context.
        initialize();
        
    }

	private void initialize() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
	    dialogBuilder.setTitle(R.string.confirmation);
	    dialogBuilder.setMessage(R.string.stop_record_confirmation);
	    dialogBuilder.setPositiveButton(R.string.yes, new ConfirmStopListener(this));
	    dialogBuilder.setNegativeButton(R.string.no, new CancelStopListener(this));
	    // Show the confirmation dialog.
	    dialogBuilder.create().show();
	}

}
