/*
 * Shows a screen where an under-18 user picks up to Constants.Under18_MAX_CONTACT contacts to
 * request top-ups from. On each resume, handleUnder18ContactsList turns the host's recent request
 * list into fixed slots: approved and initiated senders keyed by formatted number, padded with
 * add-contact placeholders, with the results saved through SharedPrefsUtils. Tapping a placeholder
 * opens the SearchView. Its text either filters the phone-book list that ContactInfo loads, or,
 * once nine or more digits are typed, enables a continue button for a raw number. Every pick is
 * checked against targetList and handed to Under18TopupListener.under18ContactSelected, and
 * onAttach requires the host to implement that interface.
 */
package com.paypal.android.carica.under18contacts;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.Constants;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsList;
import com.paypal.android.carica.topUp.ContactItem;
import com.paypal.android.carica.topUp.adapter.ContactAdapter;
import com.paypal.android.carica.utils.AlertDialogSetFont;
import com.paypal.android.carica.utils.ContactBookUtil;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.PhoneUtils;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Passed as the callback to ContactAdapter in setListAdapter; handleResults and contactSelected
 * are the ContactsSearchInterface methods it overrides.
 */
public class Under18RequestTopupFragment extends Fragment implements ContactAdapter.ContactsSearchInterface {

	/**
	 * Sent by getPermissionContacts and matched in onRequestPermissionsResult; any other request
	 * code is handed to the superclass there.
	 */
	private final static int REQUEST_CODE_READ_CONTACTS_PERMISSION = 0xC;
	private static final String TAG = Under18RequestTopupFragment.class.getSimpleName();
    private Under18TopupListener mListener;
	private SearchView searchView;
	private LinearLayout dummyLayout;
	
	private ListView listView;
	/**
	 * Written on the background thread in ContactInfo.doInBackground and read on the main thread
	 * by setListAdapter from onPostExecute.
	 */
	private List<ContactItem> contactItems;
	private ContactAdapter phoneContactAdapter;
	private TextView noresultsTxt;
	/**
	 * Digits-only copy of the latest search text, set on every query change and read by the
	 * continue button.
	 */
	private String phoneNumbers;
	private Button btnContinue;
	private int queryLength;
	View view;
	private RelativeLayout phoneContactlyt;
	private ListView under18contactsList;
	/**
	 * Set to true only by the deny alert's continue button and cleared by its import button. While
	 * true, short queries no longer filter the phone-book list, and tapping a slot switches the
	 * search box to phone input.
	 */
	private boolean bisDenied = false;
	private TextView under18ContactText;
	private LinearLayout under18Infolyt;

	/**
	 * Raw list from the host; only entries that are TopupRequestsList instances are used.
	 */
	private List<?> topupRequestsLists;
	private int approvedCount = 0;

	/**
	 * Maps each formatted number to its slot model, in the order the numbers first appear in the
	 * recent list. It stays null until a non-null recent list has been processed, and
	 * contactSelected checks for that.
	 */
	LinkedHashMap<String, com.paypal.android.carica.under18contacts.ContactsModel> targetList;
	Under18ContactsItemAdapter under18ContactsAdapter;

	public Under18RequestTopupFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_under18_req_topup, container, false);
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
            // The host must implement Under18TopupListener; otherwise the cast fails and is
            // rethrown with the context's text in the message.
            mListener = (Under18TopupListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement TopUpListener");
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.view = view;
		// Must run before the import dialog or readPhoneBook, because ContactInfo and the search
		// listeners use the views found here.
		initComponents();
		// The saved flag is set only by the import dialog's positive button, so the dialog is
		// shown again on every new view until the user accepts it.
		if (!SharedPrefsUtils.getContactsImportSelection(getActivity())) {
			showContactsImportDialog();
		} else {
			readPhoneBook();
		}
	}

	/**
	 * With permission, the phone book is read at once. Without it, permission is requested, and
	 * onRequestPermissionsResult starts the same ContactInfo task if the permission is granted.
	 */
	private void readPhoneBook() {
		if (isReadContactPermissionGranted()){
			ContactInfo readContact = new ContactInfo();
			readContact.execute();
		} else {
			getPermissionContacts(REQUEST_CODE_READ_CONTACTS_PERMISSION);
		}
	}
	private void getPermissionContacts(final int requestCode) {
		// Runtime permission requests exist only from API 23 (M); on older versions no request is
		// made here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissions(new String[] {
					Manifest.permission.READ_CONTACTS
			}, requestCode);
		}
	}

	private boolean isReadContactPermissionGranted() {
		if (ContextCompat.checkSelfPermission(getActivity(),
				android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}

	/**
	 * Not cancelable, so the user must choose. Accepting saves the flag and reads the phone book.
	 * Declining goes to showDenyAlert and leaves the flag unset.
	 */
	private void showContactsImportDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setTitle(getActivity().getResources().getString(R.string.topup_import_contacts_title, "Example App"))
				.setMessage(getActivity().getResources().getString(R.string.topup_import_contacts_msg, "Example App"))
				.setCancelable(false)
				.setPositiveButton(getActivity().getResources().getString(R.string.topup_import_contacts_positive_btn), new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						SharedPrefsUtils.setContactsImportSelection(getActivity(), true);
						readPhoneBook();
					}
				})
				.setNegativeButton(getActivity().getResources().getString(R.string.topup_import_contacts_negative_btn), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						showDenyAlert();
					}
				});
		AlertDialog denyAlert = builder.create();
		denyAlert.show();
		AlertDialogSetFont.setFont(denyAlert, getActivity()
				.getApplicationContext());
	}

	/**
	 * Second chance after a refusal. The import button retries readPhoneBook and clears bisDenied;
	 * the continue button sets bisDenied, so search works only with typed numbers.
	 */
	private void showDenyAlert() {
		AlertDialog.Builder denyBuilder = new AlertDialog.Builder(
				getActivity());
		denyBuilder.setTitle(getActivity().getResources().getString(R.string.topup_import_denyaccess_title))
				.setMessage(
						getActivity().getResources().getString(R.string.topup_import_denyaccess_message))
				.setCancelable(false)
				.setIcon(R.drawable.icon_info_med)
				.setNegativeButton(getActivity().getResources().getString(R.string.topup_import_contacts), new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						readPhoneBook();
						bisDenied = false;
					}
				}).setPositiveButton(getActivity().getResources().getString(R.string.AppOnboarding_continue), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				bisDenied = true;
			}
		});
		AlertDialog alertDialog = denyBuilder.create();
		alertDialog.show();
		AlertDialogSetFont.setFont(alertDialog, getActivity()
				.getApplicationContext());
	}


	/**
	 * Every view comes from the fragment's own view except dummyLayout, which is looked up in the
	 * activity.
	 */
	private void initComponents() {
		Log.d(TAG, "initComponents");
		under18contactsList = (ListView) view.findViewById(R.id.under18contactsList);
		phoneContactlyt = (RelativeLayout) view.findViewById(R.id.phoneContactlyt);
		listView = (ListView) view.findViewById(R.id.phoneContactsList);
		noresultsTxt = (TextView) view.findViewById(R.id.noresultsTxt);
		noresultsTxt.setTypeface(FontHelper.getBigLight(getActivity()
				.getApplicationContext()));
		btnContinue = (Button) view.findViewById(R.id.req_topup_continue_button);

		searchView = (SearchView) view.findViewById(R.id.searchView);
		searchView.setQueryHint(getString(R.string.TopupContactSelection_findContactHint).toUpperCase());

		dummyLayout = (LinearLayout) getActivity().findViewById(R.id.dummyLayout);
		under18ContactText = (TextView) view.findViewById(R.id.under18ContactText);
		under18ContactText.setTypeface(FontHelper.getSmallRegular(getActivity()
				.getApplicationContext()));
		under18Infolyt = (LinearLayout) view.findViewById(R.id.under18Infolyt);

		searchView.setIconifiedByDefault(false);
		// Looks up SearchView's inner views by their layout ids to restyle the hint colour, the
		// input background and the search icon; the null checks skip any view that is not found.
		EditText searchViewText = (EditText) searchView
				.findViewById(R.id.search_src_text);
		if (null != searchViewText) {
			searchViewText.setHintTextColor(getResources().getColor(
					R.color.coolGrey));
		}
		searchView.findViewById(R.id.search_plate).setBackgroundColor(
				getResources().getColor(R.color.white));

		ImageView searchIcon = (ImageView) searchView
				.findViewById(R.id.search_mag_icon);
		if (null != searchIcon) {
			searchIcon.setImageResource(R.drawable.search_symbol);
		}

		// Once the saved flag says the maximum number of contacts is selected, the info banner
		// stays hidden on later visits.
		if (SharedPrefsUtils.getUnder18MaxContactsSelected(getActivity())) {
			under18Infolyt.setVisibility(View.GONE);
		}
		// Kept hidden until the query text holds a valid phone number.
		btnContinue.setVisibility(View.GONE);
		btnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tracking key depends on which host activity holds the fragment.
				if (!(mListener.isUnder18TopupRequestActivity())) {
					UsageTracker.getUsageTracker().trackWithKey("topup:mainpage:continue", new UsageData());
				} else {
					UsageTracker.getUsageTracker().trackWithKey("reqtopup:mainpage:continue", new UsageData());
				}
				// Goes through contactSelected. The number is formatted with the same
				// PhoneUtils.formatToOriginal call that builds targetList keys, so a typed number
				// matches a slot that already exists.
				contactSelected(phoneNumbers, PhoneUtils.formatToOriginal(phoneNumbers, "IT"), null);
				
			}
		});
		
		searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View focusedView, boolean hasFocus) {
				// Losing focus hides the no-results text, whatever the last filter returned.
				if (!hasFocus){
					 noresultsTxt.setVisibility(View.GONE);
				}
			}
		});
		
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			
			@Override
			public boolean onQueryTextSubmit(String searchQuery) {
				// Returning false leaves submit handling to SearchView's default.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String searchQuery) {
				// Every change first hides and disables continue. Non-digits are stripped: "+39
				// 333 1234567" gives 12 digits, which reaches the phone check. "333-12" gives 5
				// digits and filters the list with "333-12".
				Log.d(TAG, "onQueryTextChange" + searchQuery);
				
				btnContinue.setVisibility(View.GONE);
				btnContinue.setEnabled(false);
				phoneNumbers = searchQuery.replaceAll("[^\\d]", "");
				// At nine or more digits the query is treated only as a number, and the phone-book
				// list is not filtered.
				if (phoneNumbers.length() >= 9) {

					if (PhoneUtils.isValidPhone(phoneNumbers,
							"IT")) {
						btnContinue.setVisibility(View.VISIBLE);
						btnContinue.setEnabled(true);
					} else {
						btnContinue.setEnabled(false);
					}
				} else {
					if (!bisDenied) {
						Log.d(TAG, "onQueryTextChange Permission Granted");
						// Only '+' is removed for filtering; letters, spaces and other characters
						// stay in the filter text.
						searchQuery = searchQuery.replace("+", "");
						queryLength = searchQuery.length();
						if (queryLength > 0) {
							listView.setVisibility(View.VISIBLE);
							// The adapter is null until ContactInfo finishes, so typing before
							// then filters nothing.
							if (null != phoneContactAdapter) {
								phoneContactAdapter.getFilter().filter(searchQuery);
							}
						} else {
							// Clearing the text hides the phone-book list and brings back the slot
							// list that a placeholder tap hid.
							listView.setVisibility(View.GONE);
							under18contactsList.setVisibility(View.VISIBLE);
							under18contactsList.invalidate();
						}
					}
				}
				return false;
				
			}
		});
	}



	/**
	 * Runs on every resume, so the slots are rebuilt after returning from another screen. The
	 * progress dialog shown here is removed in both branches of handleUnder18ContactsList.
	 */
	@Override
	public void onResume() {
		super.onResume();
		TransitionProgressDialog.showSimpleProgressDialog(
				getActivity(), null,
				getString(R.string.WaitLoader_AddCardWait),
				false);
		handleUnder18ContactsList();
	}

	/**
	 * Fills the two-element out array with the contact name (index 0) and the formatted number
	 * (index 1). The name stays empty without contacts permission or when ContactBookUtil returns
	 * null.
	 */
	private void getFormattedNameNumber(String phoneNumber, String[] name_phone) {
		String phoneNum;
		String name = "";
		String formattedName = "";
		boolean contactsPermission = false;
		if (isReadContactPermissionGranted()) {
			contactsPermission = true;
		} else {
			contactsPermission = false;
		}

		phoneNum = PhoneUtils.formatToOriginal(phoneNumber, "IT");
		if (contactsPermission) {
			formattedName = ContactBookUtil.getContactName(getActivity(), phoneNumber);
			name = formattedName!=null?formattedName:"";
		}
		name_phone[0] = name;
		name_phone[1] = phoneNum;
	}

	/**
	 * Rebuilds the slots from the host's recent list, counts approved ones, saves the max-sent and
	 * max-selected flags, and installs a new adapter and click listener.
	 */
	private void handleUnder18ContactsList() {
        List<ContactsModel >contactsList = null;
		contactsList =new ArrayList(Constants.Under18_MAX_CONTACT);
        topupRequestsLists = mListener.getUnder18RecentList();

		approvedCount = 0;
        // If the host returns null, only the progress dialog is removed; targetList and the
        // current adapter stay as they were.
        if (topupRequestsLists != null){
			targetList = new LinkedHashMap<>();
			if (null != under18ContactsAdapter) {
				under18ContactsAdapter.clear();
			}

			for (Object item : topupRequestsLists) {
                if (item instanceof TopupRequestsList) {
                    TopupRequestsList topupRequestsList = (TopupRequestsList) item;
                    // Only APPROVED or INITIATED requests, compared ignoring case, become slots;
                    // all other statuses are skipped.
                    if (topupRequestsList.getStatus().equalsIgnoreCase("APPROVED")
						|| topupRequestsList.getStatus().equalsIgnoreCase("INITIATED")) {
						final ContactsModel under18ContactItem = new ContactsModel();
						final String originalNumber = topupRequestsList.getSender().getPhoneNumber().getNationalNumber();
                        String [] name_number = new String[2];
                        getFormattedNameNumber(originalNumber, name_number);
                        under18ContactItem.setName(name_number[0]);
						under18ContactItem.setPhoneNum(name_number[1]);

						// Slot states: 1 for approved, 0 for initiated, and -1 for placeholders.
						// The click listener and the selection checks rely on these values.
						if (topupRequestsList.getStatus().equalsIgnoreCase("APPROVED")) {
							under18ContactItem.setSelected(1);
						} else {
							under18ContactItem.setSelected(0);
						}

						// The contact's photo is used only with contacts permission; otherwise the
						// generic no-profile image is used.
						if (isReadContactPermissionGranted()) {
							Bitmap bitmap = ContactBookUtil.getContactImage(getActivity(),
									originalNumber);
							under18ContactItem.setContactPic(bitmap);
						} else {
							Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(),
									R.drawable.noprofile);
							under18ContactItem.setContactPic(bitmap);
						}
						// Keyed by the formatted number, so repeated requests from one sender
						// collapse. For example, APPROVED then INITIATED for the same number
						// leaves one slot, in the first position, with state 0.
						targetList.put(name_number[1], under18ContactItem);
                    }
                }
            }
            // count is the number of distinct numbers. approvedCount counts the slots whose state
            // is 1.
            int count = 0;
            for (String key : targetList.keySet()) {
				if (targetList.get(key).isSelected() == 1) {
					approvedCount++;
				}
				contactsList.add(targetList.get(key));
                count++;
            }
            // Fill the remaining slots with empty "add contact" placeholders
            if (count < Constants.Under18_MAX_CONTACT ) {
                for (int i = count; i < Constants.Under18_MAX_CONTACT; i++) {
                    final ContactsModel under18ContactItem = new ContactsModel();
					under18ContactItem.setName("");
					under18ContactItem.setPhoneNum("");
					under18ContactItem.setSelected(-1);
                    Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(),
                            R.drawable.addcontact);
                    under18ContactItem.setContactPic(bitmap);
                    contactsList.add(under18ContactItem);
                }
				// The max-sent flag is false while free slots remain. It is true when the distinct
				// numbers reach or pass Under18_MAX_CONTACT, in which case no placeholders are
				// added.
				SharedPrefsUtils.setUnder18MaxReqSent(getActivity(), false);
            } else {
				SharedPrefsUtils.setUnder18MaxReqSent(getActivity(), true);
			}
			// Only an exact match of approved slots to the limit sets the max-selected flag and
			// hides the banner; this method never clears that flag.
			if (approvedCount == Constants.Under18_MAX_CONTACT) {
				SharedPrefsUtils.setUnder18MaxContactsSelected(getActivity(), true);
				under18Infolyt.setVisibility(View.GONE);
			}
            // Final copy so the anonymous click listener can read the list built on this call.
            final List<ContactsModel> finalContactsList = contactsList;
    		under18contactsList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(final AdapterView<?> parent,
												final View v, final int position, long id) {

							// The search box takes digits only when the user has declined
							// phone-book import.
							if (bisDenied) {
								searchView.setQueryHint(getString(R.string.TopupContactSelection_mobileOnlyHint));
								searchView.setInputType(InputType.TYPE_CLASS_PHONE);
							} else {
								searchView.setQueryHint(getString(R.string.TopupContactSelection_findContactHint).toUpperCase());
								searchView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
							}

							// Filled slots (state 1 or 0) go to the selection check. A placeholder
							// (-1) expands the search box, focuses it and hides the slot list.
							if (finalContactsList.get(position).isSelected() == 1 ||
									finalContactsList.get(position).isSelected() == 0) {
								handleUnder18ContactSelection(position, finalContactsList);
							} else {
								searchView.setVisibility(View.VISIBLE);
								searchView.setIconifiedByDefault(true);
								searchView.setFocusable(true);
								searchView.setIconified(false);
								searchView.requestFocus();
								under18contactsList.setVisibility(View.GONE);
                            }
						}

					});
			TransitionProgressDialog.removeSimpleProgressDialog();
			// A new adapter is built on each call; the previous one was cleared above before the
			// slots were rebuilt.
			under18ContactsAdapter = new Under18ContactsItemAdapter(getActivity(), contactsList);
			under18contactsList.setAdapter(under18ContactsAdapter);
        } else {
			TransitionProgressDialog.removeSimpleProgressDialog();
		}
	}

	/**
	 * An approved slot passes straight to the host. An initiated slot shows a toast because its
	 * request is still pending.
	 */
	private void handleUnder18ContactSelection(int position, List<ContactsModel> contactsList) {
		String contactNumber = contactsList.get(position).getPhoneNum();

		if (targetList.containsKey(contactNumber)) {
			if (contactsList.get(position).isSelected() == 1) {
				mListener.under18ContactSelected(contactsList.get(position).getName(),
						contactNumber, null);
			} else {
				Toast.makeText(getActivity(), R.string.Under18Contacts_requestAlreadySent,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			mListener.under18ContactSelected(contactsList.get(position).getName(),
					contactNumber, null);
		}
	}

	/**
	 * INVISIBLE keeps the list's space in the layout while the no-results text shows.
	 */
	@Override
	public void handleResults(boolean hasResult){
		if (hasResult){
			listView.setVisibility(View.VISIBLE);
			noresultsTxt.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.INVISIBLE);
			noresultsTxt.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void contactSelected(String contactName, String phoneNumber, String photoUrl) {
		// Same rule as handleUnder18ContactSelection, but for picks from the phone book or a typed
		// number. targetList is only built once a non-null recent list has been loaded; until then
		// every pick goes ahead.
		if (targetList != null && targetList.containsKey(phoneNumber)) {
			if (targetList.get(phoneNumber).isSelected() == 1) {
				mListener.under18ContactSelected(contactName, phoneNumber, photoUrl);
			} else {
				Toast.makeText(getActivity(), R.string.Under18Contacts_requestAlreadySent,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			mListener.under18ContactSelected(contactName, phoneNumber, photoUrl);
		}
	}
	
	/**
	 * Reads the phone book off the main thread. The progress dialog is shown before the read and
	 * removed afterwards even if the fragment has been detached.
	 */
	public class ContactInfo extends AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
			super.onPreExecute();
			TransitionProgressDialog.showSimpleProgressDialog(
					getActivity(), null,
					getString(R.string.WaitLoader_OTPVerificationTransition),
					true);
			listView.setVisibility(View.GONE);
		}

		@Override
		protected Void doInBackground(Void... params) {

			// isAdded guards against the fragment having been detached while the task was queued
			// or running.
			if (isAdded()) {
				contactItems = ContactBookUtil.readContacts(getActivity());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (isAdded()) {
				setListAdapter();

			}
			TransitionProgressDialog.removeSimpleProgressDialog();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_READ_CONTACTS_PERMISSION: {
				// Only a single granted result starts the load; a denial leaves the phone-book
				// list empty and shows no message.
				if (grantResults.length == 1
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.d(TAG, "REQUEST_CODE_READ_CONTACTS_PERMISSION exec async");
					ContactInfo readContact = new ContactInfo();
					readContact.execute();
				}
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
		}
	}



	/**
	 * Sums the measured height of each adapter row, measured unconstrained, plus a divider between
	 * each pair of rows. Four rows of 100px with a 2px divider give 400 + 2 × 3 = 406.
	 */
	private void setDynamicHeight(ListView listView) {
		ListAdapter mAdapter = listView.getAdapter();
        int totalHeight = 0;
        View mView = null;

        for (int i = 0; i < mAdapter.getCount(); i++) {
            mView = mAdapter.getView(i, null, listView);
            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));

            totalHeight += mView.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount( ) - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

	/**
	 * Until this runs phoneContactAdapter is null, which onQueryTextChange checks before
	 * filtering.
	 */
	private void setListAdapter() {
		phoneContactAdapter = new ContactAdapter(getActivity(), contactItems, this);
		listView.setAdapter(phoneContactAdapter);
	}

	/**
	 * When the search box is shown and holds text, it collapses, clears focus and returns false;
	 * otherwise it returns true.
	 */
	public boolean handleBackKey() {
		if (searchView != null && !TextUtils.isEmpty(searchView.getQuery()) && ( (searchView.isShown()))){
			searchView.setIconified(true);
			searchView.clearFocus();
			return false;
		}
		return true;
	}

	/**
	 * Implemented by the host activity: it receives the chosen contact, supplies the recent
	 * request list, and tells which tracking key to use.
	 */
	public interface Under18TopupListener {
        public void under18ContactSelected(String name, String phoneNumber, String photoUrl);
        public List<?> getUnder18RecentList();
		public boolean isUnder18TopupRequestActivity();
	}
	
}
