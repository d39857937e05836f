/*
 * Shows the words whose favourite flag is set and lets the user narrow them with a search box
 * filled by typing or by speech recognition. onCreateView opens the shared database on
 * MainActivity, loads the favourites and hands them to populateList, which builds the adapter and
 * the click handler. Each change to the search text reloads the favourites and rebuilds the
 * adapter before passing the text to its filter. Tapping a word records it in history and opens
 * the detail screen, and a chosen speech result is written into the search box, which runs the
 * same filtering.
 */
package output1.english.dictionary.pro.fragment;

import android.app.Dialog;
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
import output1.english.dictionary.pro.adapter.FavoriteWordAdapter;
import output1.english.dictionary.pro.model.ConnectionUtils;
import output1.english.dictionary.pro.model.Progress;

public class FavoriteFragment extends androidx.fragment.app.Fragment
{
	/**
	 * Public and static, so it is shared by every instance and replaced each time populateList
	 * runs with a non-empty list.
	 */
	public static  FavoriteWordAdapter adapter;
	private ListView listView;
	private EditText searchBox;
	private Button eraseButton;
	private Button micButton;
	private TextView emptyLabel;
	private List<Progress> entries;
	Dialog matchesDialog;
	ListView matchesListView;
	ArrayList<String> matches;

	
	/**
	 * Does nothing for an empty list, leaving any earlier adapter and its rows on screen. The
	 * click handler looks up the tapped position in the list captured here and sends the word id,
	 * label, favourite flag and WHO=2 to the detail screen.
	 */
	private  void populateList(final List<Progress> items)
	{
		if(items.size()>0)
		{
			emptyLabel.setVisibility(View.GONE);
			adapter = new FavoriteWordAdapter(getActivity(), items );	
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			

			listView.setOnItemClickListener(
					new OnItemClickListener()
							{
								public void onItemClick(final AdapterView<?> parent, final View view, final int position,
										final long id) {

									Progress ids= items.get(position);

									// The tapped word is added to history before the detail screen
									// starts.
									MainActivity.database.insertHistory(ids);


									Intent i=new Intent(getActivity(),RecycleDilogDetail.class);
									i.putExtra("ID", items.get(position).getId());
									i.putExtra("KEY",items.get(position).getLabel());
									i.putExtra("FAVORITE",items.get(position).getFavorite());
									i.putExtra("WHO",2);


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
		final View view = inflater.inflate(R.layout.fragment_favorite, container, false);

		entries =new ArrayList<Progress>();

		listView=view.findViewById(R.id.listview);

		searchBox=view.findViewById(R.id.ed_search);

		emptyLabel=view.findViewById(R.id.textView_record);

		micButton=view.findViewById(R.id.btn_mic);

		eraseButton=view.findViewById(R.id.btn_erase);

		// getFavorites needs an open connection; openDatabase first closes any earlier one on the
		// shared object, so each view creation reopens it.
		MainActivity.database.openDatabase();
		entries=MainActivity.database.getFavorites();
		if(entries.size()>0)
		{

			populateList(entries);

		}else
		{
			emptyLabel.setVisibility(View.VISIBLE);
			emptyLabel.setText("No records found");
		}

		eraseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				searchBox.setText("");
			}
		});

		micButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(ConnectionUtils.isConnected(getActivity()))
				{
					Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
							RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
					// 1234 must match the request code checked in onActivityResult(int, int, Intent).
					startActivityForResult(voiceIntent, 1234);
				}else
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

				// Queries again on every change so favourites toggled elsewhere show up, then
				// builds a fresh adapter so the filter works on the full favourites list. When
				// none remain, the label is shown with whatever text it last had.
				entries=MainActivity.database.getFavorites();

				if(entries.size()>0)
				{
					FavoriteFragment.this.populateList(entries);
					adapter.notifyDataSetChanged();
					adapter.filter(charSequence.toString());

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
		// Runs only for the mic button's request code and a successful recognition. The local
		// ArrayAdapter hides the static adapter field and only feeds the dialog list; choosing a
		// match sets the search text, which fires onTextChanged and filters the favourites.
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
