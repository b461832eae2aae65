package com.melberix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.oblabex.lib.services.LocationService;
import com.oblabex.lib.services.LogItem;

/**
 * Shows stored log items; the spinner value sets how many items are loaded.
 */
public class LogFragment extends Fragment {
	private ListView mListView;
	private Spinner mSpinnerLimit;
	private ArrayAdapter<LogItem> mAdapter;
	private Button mButtonClearLog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.log_fragment, null);

		mListView = (ListView) v.findViewById(R.id.listViewLogs);
		mSpinnerLimit = (Spinner) v.findViewById(R.id.spinnerLogItemsLimit);
		mButtonClearLog = (Button) v.findViewById(R.id.buttonClearLog);

		// Starts empty; items appear only once a spinner selection loads them.
		mAdapter = new ArrayAdapter<LogItem>(getActivity(), android.R.layout.simple_list_item_1);
		mAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		mListView.setAdapter(mAdapter);

		mSpinnerLimit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// make new adapter based on spinner item
				mAdapter = new ArrayAdapter<LogItem>(
						getActivity(), android.R.layout.simple_dropdown_item_1line,
						LocationService.getInstance().getDatasource().getLogItems(
								Integer.parseInt(parent.getItemAtPosition(position).toString())));
				mAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

				// assign adapter to listview
				mListView.setAdapter(mAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mButtonClearLog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the stored items first, then empties whichever adapter is currently
				// attached to the list.
				LocationService.getInstance().getDatasource().deleteLogItems();
				mAdapter.clear();
			}
		});

		return v;
	}
}
