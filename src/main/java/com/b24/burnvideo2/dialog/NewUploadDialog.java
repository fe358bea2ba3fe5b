package com.b24.burnvideo2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.b24.burnvideo2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows upload transfers from TransferUtility in a list, with one record map per observer.
 */
public class NewUploadDialog extends Dialog implements
        View.OnClickListener {
	Button btn_cancel;
	TextView txt_title;
	Button btnUpload;

	// Marks that no item is checked.
	private static final int INDEX_NOT_CHECKED = -1;

	// DEBUG TAG
	private static final String TAG = "UploadActivity";

	// The TransferUtility is the primary class for managing transfer to S3
	private TransferUtility transferUtility;

	// An adapter to show the information of a transfer in the logical view item
	private SimpleAdapter simpleAdapter;

	// A List of all transfers
	private List<TransferObserver> observers;

	// Records the information for all transfers for the logical view.
	private ArrayList<HashMap<String, Object>> transferRecordMaps;

	private Button btnUploadImage;
	private Button btnUploadFile;

	// Index of the checked item, or INDEX_NOT_CHECKED.
	private int checkedIndex;

	private Button btnDelete;
	private Button btnCancel;
	private Button btnCancelAll;
	private Button btnPause;
	private Button btnPauseAll;
	private Button btnResume;

	List<String> up = new ArrayList<>();

	Context context;
	public NewUploadDialog(Context context)
	{
		super(context);
		this.context = context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(180, 0, 0, 0)));
		this.setContentView(R.layout.activity_upload);
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Loads the font but never applies it to any view.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/GOTHIC.TTF");
	}

	@Override
	public void onClick(View v)
	{
	}

	/**
	 * Loads all upload transfers and creates an empty record map for each.
	 */
	private void initData() {
		// Resets the selection before the list is rebuilt.
		checkedIndex = INDEX_NOT_CHECKED;
		transferRecordMaps = new ArrayList<HashMap<String, Object>>();
		// transferUtility must be assigned before initData runs.
		observers = transferUtility.getTransfersWithType(TransferType.UPLOAD);
		for (TransferObserver observer : observers) {

			// The map is added before it is filled, so each index in transferRecordMaps matches
			// the index in observers.
			HashMap<String, Object> map = new HashMap<String, Object>();
			transferRecordMaps.add(map);

			if (TransferState.COMPLETED.equals(observer.getState())
					|| TransferState.FAILED.equals(observer.getState())
					|| TransferState.CANCELED.equals(observer.getState())) {
			}
		}
	}
}
