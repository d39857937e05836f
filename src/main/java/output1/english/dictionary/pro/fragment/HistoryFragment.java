/*
 * Lists the words the user has opened, as stored in the history table, with a search box, speech
 * input and a clear action that asks for confirmation. onCreateView opens the shared database on
 * MainActivity, loads history into entries and builds the adapter through populateList. Each
 * change to the search text reloads history and rebuilds the adapter before filtering, and a
 * chosen speech result is written into the search box so it takes the same path. Clearing deletes
 * the table and empties the adapter's lists in place instead of querying again.
 */
package output1.english.dictionary.pro.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import output1.english.dictionary.pro.MainActivity;
import output1.english.dictionary.pro.R;
import output1.english.dictionary.pro.RecycleDilogDetail;
import output1.english.dictionary.pro.adapter.WordAdapter;
import output1.english.dictionary.pro.model.ConnectionUtils;
import output1.english.dictionary.pro.model.TimedNote;

public class HistoryFragment extends androidx.fragment.app.Fragment
{
	private WordAdapter adapter;
	private ListView listView;
	private EditText searchBox;
	private Button eraseButton;
	private Button micButton;
	private TextView emptyLabel;
	private TextView clearLabel;
	private List<TimedNote> entries;
	Dialog matchesDialog;
	ListView matchesListView;
	ArrayList<String> matches;
	/**
	 * Result of the last clearHistory call, used only to pick the message shown after Yes.
	 */
	private boolean historyCleared=false;
	/**
	 * Set in onCreateView and used for the connectivity check in the mic handler.
	 */
	Context context;


	/**
	 * Builds a new adapter only for a non-empty list; otherwise the previous adapter stays. Taps
	 * open the detail screen with the stored word id under ID, the stored text under KEY and
	 * WHO=3, with no FAVORITE extra and no new history row.
	 */
	private  void populateList(final List<TimedNote> items)
	{
		if(items.size()>0)
		{
			adapter = new WordAdapter(getActivity(), items );	
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			listView.setOnItemClickListener(
					new OnItemClickListener()
							{
								public void onItemClick(final AdapterView<?> parent, final View view, final int position,
										final long id) {

									Intent i=new Intent(getActivity(),RecycleDilogDetail.class);
									i.putExtra("ID", items.get(position).getWordId());
									i.putExtra("KEY",items.get(position).getText());
									i.putExtra("WHO",3);
									startActivity(i);

								}
							});
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
		context=getActivity();
		final View view = inflater.inflate(R.layout.fragment_history, container, false);

		entries =new ArrayList<TimedNote>();

		listView=view.findViewById(R.id.listview);

		searchBox=view.findViewById(R.id.ed_search);

		emptyLabel=view.findViewById(R.id.textView_record);
		clearLabel=view.findViewById(R.id.textView_clear);

		micButton=view.findViewById(R.id.btn_mic);

		eraseButton=view.findViewById(R.id.btn_erase);

		// History is read right after opening because the query methods need a live connection;
		// openDatabase first closes any earlier one on the shared object.
		MainActivity.database.openDatabase();
		entries=MainActivity.database.getHistory();
		if(entries.size()>0)
		{
			emptyLabel.setVisibility(View.GONE);
			populateList(entries);
		}else
		{
			emptyLabel.setVisibility(View.VISIBLE);
			emptyLabel.setText("No Records Found!");
		}


		eraseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				searchBox.setText("");
			}
		});

		clearLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
				alertDialog.setMessage("Are you sure you to clear History?");


				alertDialog.setCancelable(false);
				alertDialog.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								// entries holds the rows loaded at creation or at the last text
								// change and is not emptied after a clear, so pressing Yes again
								// still reaches clearHistory. adapter is set here because
								// populateList ran whenever entries was given a non-empty list.
								if(entries.size()>0) {
									historyCleared=MainActivity.database.clearHistory();
									if(historyCleared) {
										// Both of the adapter's lists are emptied and the view
										// notified, so the list goes blank without another query.
										adapter.items.clear();
										adapter.allItems.clear();
										adapter.notifyDataSetChanged();
										emptyLabel.setVisibility(View.VISIBLE);
										emptyLabel.setText("History deleted!");
									}

									else
									{
										emptyLabel.setVisibility(View.VISIBLE);
										emptyLabel.setText("History not deleted!");
									}
								}
								else
								{
									emptyLabel.setVisibility(View.VISIBLE);
									emptyLabel.setText("No Records Found!");
								}
							}
						});
				alertDialog.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
				alertDialog.create().show();

			}
		});




		micButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(ConnectionUtils.isConnected(context))
				{
					Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
							RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
					// 1234 must match the request code checked in onActivityResult.
					startActivityForResult(voiceIntent, 1234);
				}
				else
				{
					Toast.makeText(getActivity(), "Plese Connect to Internet", Toast.LENGTH_LONG).show();
				}
			}
		});

		searchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				// Reloading each time means rows removed by the clear action stay gone and rows
				// added from other screens appear, and the fresh adapter gives the filter the full
				// history. When the table is empty the label becomes visible with whatever text it
				// last showed.
				entries=MainActivity.database.getHistory();
				
				if(entries.size()>0)
				{
					HistoryFragment.this.populateList(entries);
					adapter.notifyDataSetChanged();
					adapter.filter(charSequence.toString());

					
					emptyLabel.setVisibility(View.GONE);
				}else
				{

					emptyLabel.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});





		return view;
	}


	/**
	 * Handle the results from the recognition activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the mic button's request with a successful result opens the dialog of recognized
		// phrases; the local ArrayAdapter here is separate from the WordAdapter field. Picking a
		// phrase sets the search text, which runs onTextChanged.
		if (requestCode == 1234 && resultCode == getActivity().RESULT_OK) {
			// Fill the list view with the strings the recognizer thought it
			// could have heard
			matchesDialog = new Dialog(getActivity());
			matchesDialog.setContentView(R.layout.dialog_matches_frag);
			matchesDialog.setTitle("Select Matching Text");
			matchesListView=matchesDialog.findViewById(R.id.list);
			matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, matches);
			matchesListView.setAdapter(adapter);
			matchesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

					searchBox.setText(matches.get(i));
					matchesDialog.dismiss();

				}
			});

			matchesDialog.show();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
