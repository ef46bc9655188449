/*
 * An activity that lists quick input texts from the database through DbFunctions. displayList
 * rebuilds ll_content_list one page at a time, and every add, update, delete, search keystroke and
 * page change calls it again. The action bar carries add, clear-all, search and help items; search
 * swaps the title for an inline field. Long-pressing an entry copies its keyword and text into
 * strKeyword and strContentToUpdate, which showDialogForItemUpdate reads to fill its fields. Most
 * steps catch and drop every exception, so failures end without a message.
 */
package com.obrivio.hindikeyboardforandroid;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.util.List;
import java.util.Map;

/**
 * Lists stored quick input texts, each a keyword and the text it stands for. The screen supports
 * adding, paging, search, editing or deleting one entry by long press, and clearing all entries.
 */
public class QuickInputTexts extends AppCompatActivity {

    /**
     * True while the action bar shows the search field; handleMenuSearch flips it, and
     * onBackPressed checks it to close search before leaving.
     */
    private boolean isSearchOpened = false;
    private EditText edtSearch;
    /**
     * Entries per page; displayList derives the page count, the query offset and the row numbers
     * from it.
     */
    int ITEMS_PER_PAGE = 25;
    /**
     * Set each time the menu is prepared, so handleMenuSearch can swap this item's icon between
     * search and close.
     */
    private MenuItem mSearchAction;

    /**
     * Static, so one flag is shared by every instance of this activity in the process; the long
     * press checks it and the delete actions set and clear it.
     */
    public static boolean singleInstance = false;
    /**
     * Filled by the long press on an entry just before the update dialog opens, and read there to
     * prefill its fields.
     */
    private String strKeyword, strContentToUpdate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_quick_input_texts);
            Toolbar tbrQuickInputTexts = findViewById(R.id.tbrQuickInputTexts);
            if (tbrQuickInputTexts != null) {
                tbrQuickInputTexts.inflateMenu(R.menu.quick_input_texts);
                tbrQuickInputTexts.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        return true;
                    }
                });
            }
            // Making the toolbar the support action bar routes the menu through
            // onCreateOptionsMenu and onOptionsItemSelected.
            setSupportActionBar(tbrQuickInputTexts);
            try {
                // Shows the up arrow; if there is no action bar, the catch absorbs the failure.
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception e) {

            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.quick_input_texts, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps a handle to the search item so its icon can be changed later.
        mSearchAction = menu.findItem(R.id.menu_item_quick_input_texts_search);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int menuItemId = menuItem.getItemId();
        if (menuItemId == R.id.menu_item_quick_input_texts_add) {
            try {
                showDialogForItemAdd("Add Item", "", "Add", "Cancel");
            } catch (Exception e) {

            }
            return true;
        } else if (menuItemId == R.id.menu_item_quick_input_texts_delete_all) {
            try {
                DbFunctions dbFunctions;
                // The returned instance is not kept; DbFunctions is then built from the same
                // application context.
                DBConnection.getInstance(getApplicationContext());
                dbFunctions = new DbFunctions(getApplicationContext());
                long count = dbFunctions.getQuickInputTextsCount();
                // The confirmation is offered only when at least one entry exists; an empty list
                // just shows a toast.
                if (count > 0) {
                    // The empty neutral text leaves that button out, so the dialog shows only Ok
                    // and Cancel.
                    showDialogForDeleteAll("Clear Quick Input Text list.", "Are you sure to remove all?", "Ok", "", "Cancel");
                } else {
                    Toast.makeText(getApplicationContext(), "Empty List", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {

            }
            return true;
        } else if (menuItemId == R.id.menu_item_quick_input_texts_search) {
            try {
                handleMenuSearch();
            } catch (Exception e) {

            }
            return true;
        } else if (menuItemId == R.id.menu_item_quick_input_texts_help) {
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
     * Toggles the action bar between the normal title and an inline search field, as in
     * AutoFillTexts.
     */
    protected void handleMenuSearch() {
        ActionBar action = getSupportActionBar();
        // Closing search restores the title and up arrow, hides the keyboard, resets the icon and
        // shows the whole list from page 1.
        if (isSearchOpened) {
            action.setDisplayShowCustomEnabled(false);
            action.setDisplayShowTitleEnabled(true);

            try {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception e) {

            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
            // getDrawable with a theme argument exists from API 21; older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= 21) {
                mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_search, getApplicationContext().getTheme()));
            } else {
                mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_search));
            }
            // Drops the filter, since the list may still hold search results.
            displayList("", 1);
            isSearchOpened = false;
        } else {
            action.setDisplayShowCustomEnabled(true);
            try {
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            } catch (Exception e) {

            }

            // Opening search puts the search bar layout in place of the title, stretched to the
            // full width of the bar.
            action.setCustomView(R.layout.auto_fill_text_search_bar);
            ViewGroup.LayoutParams lp = getSupportActionBar().getCustomView().getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getSupportActionBar().getCustomView().setLayoutParams(lp);

            action.setDisplayShowTitleEnabled(false);
            edtSearch = (EditText) action.getCustomView().findViewById(R.id.edtSearch);
            edtSearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Reads the whole field rather than the changed slice, and restarts at page 1
                    // because the match count may shrink below the current page.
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
            // Focus and showSoftInput let typing start at once without a tap.
            edtSearch.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT);
            if (Build.VERSION.SDK_INT >= 21) {
                mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_close_search, getApplicationContext().getTheme()));
            } else {
                mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_close_search));
            }
            isSearchOpened = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search instead of leaving the screen.
        if (isSearchOpened) {
            handleMenuSearch();
            return;
        }
        super.onBackPressed();
        // Plays the backward transition as the screen leaves, mirroring the forward one used when
        // Help is opened from here.
        overridePendingTransition(R.animator.activity_enter_backward, R.animator.activity_exit_backward);
    }

    /** The add and update dialogs: the keyword and text fields of dialogView under a title. */
    private AlertDialog.Builder itemDialog(String strTitle, String strMessage, View dialogView) {
        // Being cancelable lets back or an outside tap close the dialog with no change.
        AlertDialog.Builder builderInner = new AlertDialog.Builder(this, R.style.AppAlertDialogStyle);
        builderInner.setMessage(strMessage);
        builderInner.setTitle(strTitle);
        builderInner.setCancelable(true);
        builderInner.setView(dialogView);
        return builderInner;
    }

    /**
     * A keyword and its text are added. An empty keyword or text, or a keyword already saved, is
     * refused with a message.
     */
    public void showDialogForItemAdd(String strTitle, String strMessage, String strPositiveButtonText, String strNegativeButtonText) {
        try {
            // Inflated without a parent, because the dialog supplies its own container through
            // setView.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_quick_input_texts, null);
            AlertDialog.Builder builderInner = itemDialog(strTitle, strMessage, dialogView);
            final EditText etKeyword = (EditText) dialogView.findViewById(R.id.etQuickInputTextKeyword);
            final EditText etContent = (EditText) dialogView.findViewById(R.id.etQuickInputTextContent);

            builderInner.setPositiveButton(strPositiveButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DbFunctions dbFunction;
                    DBConnection.getInstance(getApplicationContext());
                    dbFunction = new DbFunctions(getApplicationContext());

                    String keyword = etKeyword.getText().toString();
                    String content = etContent.getText().toString();
                    // Checks run in order: empty fields, then a duplicate keyword, then the
                    // insert. Each refusal returns after its toast, before anything is written.
                    if (keyword.length() == 0 || content.length() == 0) {
                        Toast.makeText(getApplicationContext(), "Keyword and text should not be empty.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A result of 1 means the keyword is already saved; any other value lets the
                    // insert go ahead.
                    if (dbFunction.isKeywordExistInList(keyword) == 1) {
                        Toast.makeText(getApplicationContext(), "Keyword already exists.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // On success the list goes back to page 1 with no filter, so the new entry
                    // shows among all entries.
                    if (dbFunction.addItemToQuickInputText(keyword, content)) {
                        displayList("", 1);
                        Toast.makeText(getApplicationContext(), "Saved.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Unexpected Error!", Toast.LENGTH_SHORT).show();
                    }
                    dialog.cancel();
                }
            });
            builderInner.setNegativeButton(strNegativeButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builderInner.show();
        } catch (Exception e) {

        }
    }

    /**
     * The button texts decide which buttons appear, as in AutoFillTexts. The keyword is shown
     * read-only and only the text changes.
     */
    public void showDialogForItemUpdate(String strTitle, String strMessage, String strPositiveButtonText, String strNeutralButtonText, String strNegativeButtonText) {
        try {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_quick_input_texts, null);
            AlertDialog.Builder builderInner = itemDialog(strTitle, strMessage, dialogView);
            final EditText etKeyword = (EditText) dialogView.findViewById(R.id.etQuickInputTextKeyword);
            final EditText etContent = (EditText) dialogView.findViewById(R.id.etQuickInputTextContent);

            // The keyword is the key the update and the delete use, so its field is disabled to
            // keep both acting on the same entry.
            etKeyword.setText(strKeyword);
            etKeyword.setEnabled(false);
            etContent.setText(strContentToUpdate);
            // An empty button text leaves that button out; the long press passes all three, so
            // Update, Delete and Cancel appear.
            if (!strPositiveButtonText.equals("")) {
                builderInner.setPositiveButton(strPositiveButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DbFunctions dbFunction;
                        DBConnection.getInstance(getApplicationContext());
                        dbFunction = new DbFunctions(getApplicationContext());

                        // An empty new text skips the update and clears singleInstance.
                        if (etContent.getText().toString().length() == 0) {
                            singleInstance = false;
                            return;
                        }
                        // A result above 0 counts as updated; anything else shows the error toast.
                        int res = dbFunction.updateItemInQuickInputText(etKeyword.getText().toString(), etContent.getText().toString());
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
                            // singleInstance is held true while the delete runs, and is cleared
                            // after the catch, so it is reset even if the delete throws.
                            singleInstance = true;
                            DbFunctions dbFunction;
                            DBConnection.getInstance(getApplicationContext());
                            dbFunction = new DbFunctions(getApplicationContext());
                            // Deletes by keyword; when no row matches, no toast is shown.
                            if (dbFunction.deleteItemFromQuickInputText(etKeyword.getText().toString()) > 0) {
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

    private void displayList(String searchString, final int currPage) {
        try {
            DbFunctions dbFunctions;
            DBConnection.getInstance(getApplicationContext());
            dbFunctions = new DbFunctions(getApplicationContext());
            // Counts the entries matching searchString; every caller without an active search
            // passes "".
            int count = dbFunctions.getQuickInputTextListCount(searchString);
            // Rounds up: 51 entries at 25 per page give 2 + 1 = 3 pages, 50 give exactly 2, and 0
            // give 0, so no pager is drawn.
            final int numOfPages = count / ITEMS_PER_PAGE + ((count % ITEMS_PER_PAGE) > 0 ? 1 : 0);
            // Offset of the page's first entry: page 3 starts at (3 - 1) * 25 = 50.
            int start = (currPage - 1) * ITEMS_PER_PAGE;
            // Each entry comes back as a pair whose key is the keyword and whose value is the
            // text, in the order the query returns them.
            List<Map.Entry> items = dbFunctions.getQuickInputTextList(searchString, start, ITEMS_PER_PAGE);

            LinearLayout llContentList;
            llContentList = (LinearLayout) findViewById(R.id.ll_content_list);
            // The list and the pager are both rebuilt from scratch on each call.
            llContentList.removeAllViews();
            for (int loop = 0; loop < items.size(); loop++) {
                final String keyword, content;
                keyword = items.get(loop).getKey().toString();
                content = items.get(loop).getValue().toString();

                LinearLayout llMainFeatures = new LinearLayout(getApplicationContext());
                llMainFeatures.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                llMainFeatures.setGravity(Gravity.START);
                llMainFeatures.setOrientation(LinearLayout.VERTICAL);
                llMainFeatures.setBackgroundResource(R.drawable.layout_bg);
                llMainFeatures.setPadding(5, 5, 5, 5);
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
                // Row numbers continue across pages: the first row on page 2 shows 1 + 25 * 1 =
                // 26.
                tvFirst.setText(String.valueOf((loop + 1) + (ITEMS_PER_PAGE * (currPage - 1))).concat(" "));
                tvFirst.setId(loop + 100 + 2);
                TextView tvSecond;
                tvSecond = new TextView(getApplicationContext());
                tvSecond.setId(loop + 100 + 3);
                tvSecond.setTextSize(13);
                tvSecond.setTextColor(Color.BLACK);
                tvSecond.setText(keyword);
                TextView tvForth;
                tvForth = new TextView(getApplicationContext());
                tvForth.setId(loop + 100 + 4);
                tvForth.setTextSize(13);
                tvForth.setTextColor(Color.BLUE);
                tvForth.setText(content);

                llSub.addView(tvFirst);
                llSub.addView(tvSecond);
                llMainFeatures.addView(llSub);
                llMainFeatures.addView(tvForth);

                // Full width with weight 1, and 5 px margins set here, replace the plain params
                // set when the row was created.
                LinearLayout.LayoutParams l1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                l1Params.setMargins(5, 5, 5, 5);
                llMainFeatures.setLayoutParams(l1Params);

                llMainFeatures.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Copies this row's keyword and text into the fields before the dialog
                        // opens, because the dialog reads them from there rather than taking them
                        // as arguments.
                        strKeyword = keyword;
                        strContentToUpdate = content;
                        try {
                            // While singleInstance is true the long press opens nothing. show
                            // returns without waiting for the dialog, so the flag is false again
                            // by the time this handler ends.
                            if (singleInstance) {
                                return false;
                            }
                            singleInstance = true;
                            showDialogForItemUpdate("Update Item", "", "Update", "Delete", "Cancel");
                        } catch (Exception e) {

                        }
                        singleInstance = false;
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });

                llContentList.addView(llMainFeatures);

            }

            // The pager appears only when there is more than one page; it holds a "Page x of n"
            // line and first, previous, next and last buttons.
            if (numOfPages > 1) {
                // Captured so the page buttons keep the same filter.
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
                // Next is disabled on the last page and Previous on the first; First and Last stay
                // enabled and simply reload.
                btnNextPage.setEnabled(currPage != numOfPages);
                btnPreviousPage.setEnabled(currPage != 1);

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
                        // currPage is final per call, so each rebuilt pager steps from the page it
                        // was drawn for.
                        displayList(searchString_Final, currPage - 1);
                    }

                });
                btnNextPage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayList(searchString_Final, currPage + 1);
                    }

                });
                btnLastPage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the page count captured when this pager was built.
                        displayList(searchString_Final, numOfPages);
                    }

                });
                // The page label line and the button row go after the entries, at the bottom of
                // the list.
                llContentList.addView(llMainFeatures);
                llContentList.addView(subLayout);
            }


        } catch (Exception e) {
            // Any failure while building shows one toast, and the list is left as far as it got.
            Toast.makeText(getApplicationContext(), "Unexpected Error !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        try {
            // Reloads the unfiltered list from page 1 on every resume, so entries changed
            // elsewhere are shown.
            displayList("", 1);
        } catch (Exception e) {

        }
        super.onResume();
    }

    /**
     * The button texts follow the same rule as showDialogForItemUpdate: an empty string omits that
     * button.
     */
    public void showDialogForDeleteAll(String strTitle, String strMessage, String strPositiveButtonText, String strNeutralButtonText, String strNegativeButtonText) {
        try {
            AlertDialog.Builder builderInner;
            builderInner = new AlertDialog.Builder(this, R.style.AppAlertDialogStyle);
            builderInner.setMessage(strMessage);
            builderInner.setTitle(strTitle);
            builderInner.setCancelable(true);

            // As in the update dialog, an empty text omits its button; the clear-all menu item
            // passes Ok and Cancel.
            if (!strPositiveButtonText.equals("")) {
                builderInner.setPositiveButton(strPositiveButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            singleInstance = true;
                            DbFunctions dbFunction;
                            DBConnection.getInstance(getApplicationContext());
                            dbFunction = new DbFunctions(getApplicationContext());
                            // A result of exactly 1 counts as success; any other value shows the
                            // error toast.
                            if (dbFunction.deleteAllFromQuickInputTexts() == 1) {
                                displayList("", 1);
                            } else {
                                Toast.makeText(getApplicationContext(), "Error occurred in deletion task!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {

                        }
                        // Cleared after the delete, whether it succeeded or threw.
                        singleInstance = false;
                    }
                });
            }
            if (!strNegativeButtonText.equals("")) {
                builderInner.setNegativeButton(strNegativeButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel also clears the flag before closing the dialog.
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
