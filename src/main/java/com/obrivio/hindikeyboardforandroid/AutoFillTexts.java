/*
 * Shows the saved auto-fill text entries (package name, field id and value) from the app database
 * as a paged list of 25 rows, rebuilt from scratch by displayList whenever the data or filter
 * changes. A search box placed in the action bar re-runs displayList on every keystroke, and page
 * buttons re-run it for another page of the same filter. Long-pressing a row copies its values
 * into the str* fields, which showDialogForItemUpdate then reads to update or delete that entry; a
 * menu action clears every entry after confirmation. mSearchAction must be captured in
 * onPrepareOptionsMenu before handleMenuSearch runs, and the static singleInstance flag is set and
 * cleared around dialog work.
 */
package com.obrivio.hindikeyboardforandroid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import java.util.List;

public class AutoFillTexts extends AppCompatActivity {

	/**
	 * Tracks which of the two action bar states handleMenuSearch is in; onBackPressed also reads
	 * it.
	 */
	private boolean isSearchOpened = false;
	private EditText edtSearch;
	/**
	 * Page size used by displayList for the page count, the query offset and the row numbers.
	 */
	int ITEMS_PER_PAGE = 25;
	private MenuItem mSearchAction;
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	private static final int REQUEST_EXTERNAL_STORAGE = 1;

	/**
	 * Static, so the flag is shared by every instance of this activity in the process, not held
	 * per screen.
	 */
	public static boolean singleInstance = false;
	/**
	 * Set by a row's long-press and read when the update dialog is built; strValueToUpdate is also
	 * rewritten as the dialog's text changes.
	 */
	private String strPackageName, strFieldId, strValueToUpdate;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_auto_fill_texts);
			Toolbar tbrAutoFillTexts = findViewById(R.id.tbrAutoFillTexts);
			if (tbrAutoFillTexts != null) {
				// The listener below returns true for every item without acting on it; the menu
				// actions are handled in onOptionsItemSelected.
				tbrAutoFillTexts.inflateMenu(R.menu.auto_fill_texts);
				tbrAutoFillTexts.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						return true;
					}
				});
			}
			setSupportActionBar(tbrAutoFillTexts);
			try {
				// getSupportActionBar() can return null, so any exception from these calls is
				// swallowed here rather than aborting onCreate.
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			} catch (Exception e) {

			}
			verifyStoragePermissions(this);
		} catch (Exception e) {

		}
	}

	/**
	 * The request is made only when write access is missing, and it then asks for both read and
	 * write, with request code 1.
	 */
	public static void verifyStoragePermissions(Activity activity) {
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.auto_fill_texts, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu is prepared, so mSearchAction points at the current search item
		// before handleMenuSearch sets its icon.
		mSearchAction = menu.findItem(R.id.menu_item_auto_fill_texts_search);
		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		int menuItemId = menuItem.getItemId();
		if (menuItemId == R.id.menu_item_auto_fill_texts_delete_all) {
			try {
				DbFunctions dbFunctions;
				DBConnection.getInstance(getApplicationContext());
				dbFunctions = new DbFunctions(getApplicationContext());
				// The item count decides between the confirmation dialog and a toast, so an empty
				// list never opens the dialog.
				long count = dbFunctions.getAutoFillItemCount();
				if (count > 0) {
					// The empty neutral text means showDialogForDeleteAll adds no neutral button.
					showDialogForDeleteAll("Clear Auto Fill Input Text list.", "Are you sure to remove all?", "Ok", "", "Cancel");
				} else {
					Toast.makeText(getApplicationContext(), "Empty List", Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {

			}
			return true;
		} else if (menuItemId == R.id.menu_item_auto_fill_texts_search) {
			try {
				handleMenuSearch();
			} catch (Exception e) {

			}
			return true;
		} else if (menuItemId == R.id.menu_item_auto_fill_texts_help) {
			try {
				startActivity(new Intent(getApplicationContext(), Help.class));
				overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
			} catch (Exception e) {

			}
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Switches between the normal title bar and the search bar; each call flips isSearchOpened, so
	 * calls must alternate, with onBackPressed able to make the closing call.
	 */
	protected void handleMenuSearch() {
		ActionBar action = getSupportActionBar();
		if (isSearchOpened) {
			action.setDisplayShowCustomEnabled(false);
			action.setDisplayShowTitleEnabled(true);

			try {
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			} catch (Exception e) {

			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// edtSearch was assigned when the bar was last opened; the close branch is reached
			// only after an open, so it is set.
			imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
			// API 21 and later use the theme-aware getDrawable overload; older versions use the
			// one-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_search, getApplicationContext().getTheme()));
			} else {
				mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_search));
			}
			// Closing the search drops the filter and returns to the first page of the full list.
			displayList("", 1);
			isSearchOpened = false;
		} else {
			action.setDisplayShowCustomEnabled(true);
			try {
				getSupportActionBar().setDisplayShowHomeEnabled(false);
				getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			} catch (Exception e) {

			}

			// The custom view is inflated fresh on each open, so a new EditText and a new
			// TextWatcher are created each time.
			action.setCustomView(R.layout.auto_fill_text_search_bar);
			ViewGroup.LayoutParams lp = getSupportActionBar().getCustomView().getLayoutParams();
			// The inflated bar is stretched to the full action bar width.
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			getSupportActionBar().getCustomView().setLayoutParams(lp);

			action.setDisplayShowTitleEnabled(false);
			edtSearch = (EditText) action.getCustomView().findViewById(R.id.edtSearch);
			edtSearch.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
					// Each keystroke queries again and resets to page 1; for example, typing "ab"
					// runs displayList("a", 1) and then displayList("ab", 1).
					String strSearchTerm = edtSearch.getText().toString();
					displayList(strSearchTerm, 1);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			edtSearch.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_IMPLICIT asks for the soft keyboard so the user can type at once.
			imm.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_close_search, getApplicationContext().getTheme()));
			} else {
				mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_close_search));
			}
			isSearchOpened = true;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open search bar and stays on the screen; only a second back leaves
		// the activity.
		if (isSearchOpened) {
			handleMenuSearch();
			return;
		}
		super.onBackPressed();
		// Applies the backward transition animations after leaving.
		overridePendingTransition(R.animator.activity_enter_backward, R.animator.activity_exit_backward);
	}

	/**
	 * Builds the edit dialog from the row stored by the last long-press; each button is added only
	 * when its label is non-empty.
	 */
	public void showDialogForItemUpdate(String strTitle, String strMessage, String strPositiveButtonText, String strNeutralButtonText, String strNegativeButtonText) {
		try {
			AlertDialog.Builder builderInner;
			View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_auto_fill_texts_update, null);
			builderInner = new AlertDialog.Builder(this, R.style.AppAlertDialogStyle);

			builderInner.setMessage(strMessage);
			builderInner.setTitle(strTitle);
			builderInner.setCancelable(true);
			builderInner.setView(dialogView);

			final TextView tvPackageName, tvFieldId;
			final EditText etValue;
			tvPackageName = (TextView) dialogView.findViewById(R.id.tvAutoFillTextPackageName);
			tvFieldId = (TextView) dialogView.findViewById(R.id.tvAutoFillTextFieldName);
			etValue = (EditText) dialogView.findViewById(R.id.etAutoFillTextContent);

			tvPackageName.setText(strPackageName);
			tvFieldId.setText(strFieldId);
			etValue.setText(strValueToUpdate);
			etValue.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Keeps strValueToUpdate equal to the edited text while the dialog is open.
					strValueToUpdate = etValue.getText().toString();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			if (!strPositiveButtonText.equals("")) {
				builderInner.setPositiveButton(strPositiveButtonText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DbFunctions dbFunction;
						DBConnection.getInstance(getApplicationContext());
						dbFunction = new DbFunctions(getApplicationContext());

						// Accepted values are 1 to 1000 characters; an empty or longer value skips
						// the update and clears the flag.
						String val = etValue.getText().toString();
						if (val.length() == 0) {
							singleInstance = false;
							return;
						} else if (val.length() > 1000) {
							Toast.makeText(getApplicationContext(), "Content character count should less than 1000.", Toast.LENGTH_LONG).show();
							singleInstance = false;
							return;
						}
						// The row is found by the package name and field id shown in the dialog,
						// and only the value is replaced.
						int res = dbFunction.updateItemInAutoFill(tvPackageName.getText().toString(), tvFieldId.getText().toString(), etValue.getText().toString());
						// A positive result means at least one row changed, so the list is redrawn
						// from page 1 with no filter.
						if (res > 0) {
							displayList("", 1);

							Toast.makeText(getApplicationContext(), "Updated.", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), "Unexpected Error!", Toast.LENGTH_SHORT).show();
						}
						dialog.cancel();
					}
				});
			}
			if (!strNeutralButtonText.equals("")) {
				builderInner.setNeutralButton(strNeutralButtonText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The flag stays true while the delete runs and is cleared afterwards
							// even if it throws.
							singleInstance = true;
							DbFunctions dbFunction;
							DBConnection.getInstance(getApplicationContext());
							dbFunction = new DbFunctions(getApplicationContext());
							// A toast and refresh follow only when a row was removed; otherwise
							// the dialog just closes.
							if (dbFunction.deleteItemFromAutoFill(tvPackageName.getText().toString(), tvFieldId.getText().toString()) > 0) {
								displayList("", 1);
								Toast.makeText(getApplicationContext(), "Deleted.", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {

						}
						singleInstance = false;
						dialog.cancel();
					}
				});
			}
			if (!strNegativeButtonText.equals("")) {
				builderInner.setNegativeButton(strNegativeButtonText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
			}

			builderInner.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Queries the count and one page of matching entries, then clears the list container and
	 * rebuilds every row plus, when there is more than one page, a page label and four navigation
	 * buttons.
	 */
	private void displayList(String searchString, final int currPage) {
		try {
			DbFunctions dbFunctions;
			DBConnection.getInstance(getApplicationContext());
			dbFunctions = new DbFunctions(getApplicationContext());
			int count = dbFunctions.getAutoFillListCount(searchString);
			// Rounds up: 60 matches give 60/25 = 2 plus 1 for the remainder 10, so 3 pages; 50
			// give exactly 2 and 0 give 0.
			final int numOfPages = count / ITEMS_PER_PAGE + ((count % ITEMS_PER_PAGE) > 0 ? 1 : 0);
			// Zero-based offset of the first row on the page; page 3 starts at (3 - 1) * 25 = 50.
			int start = (currPage - 1) * ITEMS_PER_PAGE;
			List<BeanAutoFillItem> items = dbFunctions.getAutoFillList(searchString, start, ITEMS_PER_PAGE);

			LinearLayout llContentList;
			llContentList = (LinearLayout) findViewById(R.id.ll_content_list);
			// Everything is removed first, so each call replaces the rows and pager of the
			// previous call.
			llContentList.removeAllViews();
			BeanAutoFillItem bean;
			for (int loop = 0; loop < items.size(); loop++) {
				bean = items.get(loop);
				final String packageName, fieldId, value;
				packageName = bean.getPackageName();
				fieldId = bean.getFieldId();
				value = bean.getValue();

				LinearLayout llMainFeatures = new LinearLayout(getApplicationContext());
				llMainFeatures.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				llMainFeatures.setGravity(Gravity.START);
				llMainFeatures.setOrientation(LinearLayout.VERTICAL);
				llMainFeatures.setBackgroundResource(R.drawable.layout_bg);
				llMainFeatures.setPadding(5, 5, 5, 5);
				// View ids come from the row index plus offsets 100 to 104.
				llMainFeatures.setId(loop + 100);
				LinearLayout llSub = new LinearLayout(getApplicationContext());
				llSub.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				llSub.setGravity(Gravity.START);
				llSub.setOrientation(LinearLayout.HORIZONTAL);
				llSub.setPadding(5, 5, 5, 5);

				llSub.setId(loop + 100 + 1);
				TextView tvFirst;
				tvFirst = new TextView(getApplicationContext());
				tvFirst.setTextSize(12);
				tvFirst.setTextColor(Color.GRAY);
				// The row number runs on across pages: the fifth row (loop 4) on page 2 shows 5 +
				// 25 * 1 = 30.
				tvFirst.setText(String.valueOf((loop + 1) + (ITEMS_PER_PAGE * (currPage - 1))).concat(" "));
				tvFirst.setId(loop + 100 + 2);
				TextView tvSecond;
				tvSecond = new TextView(getApplicationContext());
				tvSecond.setId(loop + 100 + 3);
				tvSecond.setTextSize(13);
				tvSecond.setTextColor(Color.BLACK);
				// Shows the package name followed by the field id in parentheses.
				tvSecond.setText(packageName.concat("(" + fieldId + ")"));
				TextView tvForth;
				tvForth = new TextView(getApplicationContext());
				tvForth.setId(loop + 100 + 4);
				tvForth.setTextSize(13);
				tvForth.setTextColor(Color.BLUE);
				tvForth.setText(value);

				llSub.addView(tvFirst);
				llSub.addView(tvSecond);
				llMainFeatures.addView(llSub);
				llMainFeatures.addView(tvForth);

				LinearLayout.LayoutParams l1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
				l1Params.setMargins(5, 5, 5, 5);
				llMainFeatures.setLayoutParams(l1Params);
				llMainFeatures.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {


					}

				});

				// Copies this row's values into the shared fields before the dialog reads them.
				llMainFeatures.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {

						strPackageName = packageName;
						strFieldId = fieldId;
						strValueToUpdate = value;
						try {
							// A set flag means another dialog action is in progress, so no new
							// dialog is opened.
							if (singleInstance) {
								return false;
							}
							singleInstance = true;
							showDialogForItemUpdate("Update Item", "", "Update", "Delete", "Cancel");
						} catch (Exception e) {

						}
						// show() returns as soon as the dialog is displayed, so the flag is
						// cleared right after the dialog opens.
						singleInstance = false;
						// Returns false on every path, so the long-press is not reported as
						// consumed.
						return false;
					}
				});

				llContentList.addView(llMainFeatures);

			}

			// Pager controls are added only when results span more than one page.
			if (numOfPages > 1) {
				// Final copy so the page button listeners keep the same filter.
				final String searchString_Final = searchString;
				LinearLayout llMainFeatures = new LinearLayout(getApplicationContext());
				llMainFeatures.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				llMainFeatures.setGravity(Gravity.CENTER);
				llMainFeatures.setOrientation(LinearLayout.HORIZONTAL);
				llMainFeatures.setPadding(5, 5, 5, 5);

				TextView tvPageLabel = new TextView(getApplicationContext());
				tvPageLabel.setTextSize(12);
				tvPageLabel.setTextColor(Color.RED);
				tvPageLabel.setText("Page ");
				final TextView tvCurrentPage = new TextView(getApplicationContext());
				tvCurrentPage.setTextSize(15);
				tvCurrentPage.setTextColor(Color.RED);
				tvCurrentPage.setText(currPage + "");
				TextView tvOfLabel = new TextView(getApplicationContext());
				tvOfLabel.setTextSize(12);
				tvOfLabel.setTextColor(Color.RED);
				tvOfLabel.setText(" of ");
				TextView tvPageCount = new TextView(getApplicationContext());
				tvPageCount.setTextSize(15);
				tvPageCount.setTextColor(Color.RED);
				tvPageCount.setText(numOfPages + "");

				LinearLayout subLayout = new LinearLayout(getApplicationContext());
				subLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				subLayout.setGravity(Gravity.CENTER);
				subLayout.setOrientation(LinearLayout.HORIZONTAL);
				subLayout.setBackgroundResource(R.drawable.layout_bg);
				subLayout.setPadding(5, 5, 5, 5);


				Button btnFirstPage = new Button(getApplicationContext());
				btnFirstPage.setTextSize(13);
				btnFirstPage.setTextColor(Color.BLACK);
				btnFirstPage.setBackgroundColor(Color.WHITE);
				btnFirstPage.setText(R.string.btn_first_page);
				Button btnPreviousPage = new Button(getApplicationContext());
				btnPreviousPage.setTextSize(13);
				btnPreviousPage.setTextColor(Color.BLACK);
				btnPreviousPage.setBackgroundColor(Color.WHITE);
				btnPreviousPage.setText(R.string.btn_previous_page);
				Button btnNextPage = new Button(getApplicationContext());
				btnNextPage.setTextSize(13);
				btnNextPage.setTextColor(Color.BLACK);
				btnNextPage.setBackgroundColor(Color.WHITE);
				btnNextPage.setText(R.string.btn_next_page);
				Button btnLastPage = new Button(getApplicationContext());
				btnLastPage.setTextSize(13);
				btnLastPage.setTextColor(Color.BLACK);
				btnLastPage.setBackgroundColor(Color.WHITE);
				btnLastPage.setText(R.string.btn_last_page);
				// Next is disabled on the last page and Previous on page 1; First and Last stay
				// enabled.
				if (currPage == numOfPages) {
					btnNextPage.setEnabled(false);
				} else {
					btnNextPage.setEnabled(true);
				}
				if (currPage == 1) {
					btnPreviousPage.setEnabled(false);
				} else {
					btnPreviousPage.setEnabled(true);
				}

				llMainFeatures.addView(tvPageLabel);
				llMainFeatures.addView(tvCurrentPage);
				llMainFeatures.addView(tvOfLabel);
				llMainFeatures.addView(tvPageCount);

				subLayout.addView(btnFirstPage);
				subLayout.addView(btnPreviousPage);
				subLayout.addView(btnNextPage);
				subLayout.addView(btnLastPage);
				LinearLayout.LayoutParams l1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
				l1Params.setMargins(5, 5, 5, 5);
				subLayout.setLayoutParams(l1Params);
				btnFirstPage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						displayList(searchString_Final, 1);
					}

				});
				btnPreviousPage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int previousPage = 1;
						try {
							// The target page comes from the label text: "3" gives 2, and if
							// parsing fails it falls back to page 1.
							previousPage = Integer.parseInt(tvCurrentPage.getText().toString()) - 1;
						} catch (Exception e) {

						}
						displayList(searchString_Final, previousPage);
					}

				});
				btnNextPage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int nextPage = 1;
						try {
							// Same parsing as Previous: "3" gives page 4, and a parse failure
							// falls back to page 1.
							nextPage = 1 + Integer.parseInt(tvCurrentPage.getText().toString());
						} catch (Exception e) {

						}
						displayList(searchString_Final, nextPage);
					}

				});
				btnLastPage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// numOfPages is the count captured when this pager was built.
						displayList(searchString_Final, numOfPages);
					}

				});
				llContentList.addView(llMainFeatures);
				llContentList.addView(subLayout);
			}


		} catch (Exception e) {
			// Any failure while querying or building views ends in a single toast, leaving
			// whatever views were already added.
			Toast.makeText(getApplicationContext(), "Unexpected Error !", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		try {
			// The list is refreshed each time the screen returns to the foreground, always
			// unfiltered and on page 1.
			displayList("", 1);
		} catch (Exception e) {

		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		try {
			super.onPause();
		} catch (Exception e) {

		}
	}

	/**
	 * Confirms and then clears every entry; the neutral button is never added here, whatever the
	 * neutral text.
	 */
	public void showDialogForDeleteAll(String strTitle, String strMessage, String strPositiveButtonText, String strNeutralButtonText, String strNegativeButtonText) {
		try {
			AlertDialog.Builder builderInner;
			builderInner = new AlertDialog.Builder(this, R.style.AppAlertDialogStyle);
			builderInner.setMessage(strMessage);
			builderInner.setTitle(strTitle);
			builderInner.setCancelable(true);

			if (!strPositiveButtonText.equals("")) {
				builderInner.setPositiveButton(strPositiveButtonText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							singleInstance = true;
							DbFunctions dbFunction;
							DBConnection.getInstance(getApplicationContext());
							dbFunction = new DbFunctions(getApplicationContext());
							int res = dbFunction.deleteAllFromAutoFill();
							// Only a result of exactly 1 counts as success and redraws the list;
							// any other value shows the error toast.
							if (res == 1) {
								displayList("", 1);
							} else {
								Toast.makeText(getApplicationContext(), "Error occurred in deletion task!", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {

						}
						// Reset after the delete attempt, whether or not it threw.
						singleInstance = false;
					}
				});
			}
			if (!strNegativeButtonText.equals("")) {
				builderInner.setNegativeButton(strNegativeButtonText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel also clears the shared flag before closing the dialog.
						singleInstance = false;
						dialog.cancel();
					}
				});
			}

			builderInner.show();
		} catch (Exception e) {

		}
	}
}
