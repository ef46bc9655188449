/*
 * Help screen that shows help topics in an expandable list, with a toolbar up arrow and a floating
 * button that opens an email composer. Each topic title is appended to groupList and mapped, in a
 * LinkedHashMap, to a one-element list holding its body text. Both structures go to
 * ExpandableListAdapter, which builds the group and child rows. The listeners collapse a group
 * when its body text is tapped. Going back plays backward transition animations.
 */
package com.obrivio.hindikeyboardforandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Help extends AppCompatActivity
{
    List<String>groupList;
    List<String>childList;
    Map<String,List<String>>helpItemCollection;
    ExpandableListView expListView;
    FloatingActionButton btnSendFeedback;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tbrHelp);
        setSupportActionBar(toolbar);

        // The try keeps a failure while enabling the up arrow from ending onCreate; the screen
        // still works without the arrow.
        try {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);;
        } catch (Exception e) {

        }



        btnSendFeedback = (FloatingActionButton) findViewById(R.id.btnSendFeedback);
        btnSendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_SEND with type message/rfc822 targets apps that handle email. The
                    // recipient and subject are pre-filled, and the body starts empty.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Hindi Keyboard for Android");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");


                    // With no matching app, startActivity throws ActivityNotFoundException, which
                    // the catch ignores, so the tap does nothing.
                    startActivity(emailIntent);
                } catch (Exception ex) {

                }
            }
        });
            // A LinkedHashMap keeps insertion order, so map entries follow the same order as
            // groupList and group positions line up with their bodies.
            helpItemCollection = new LinkedHashMap<String,List<String>>();

        groupList=new ArrayList<String>();
        groupList.add("Hindi Keyboard for Android");
        // Each title is added to groupList first and then used as the key through its last
        // element. Titles must be unique, or a later put replaces an earlier body while groupList
        // keeps both entries.
        helpItemCollection.put(groupList.get(groupList.size()-1), Arrays.asList("This is a SoftKeyboard application for android devices. By setting the default input method in your android device, it can be used in any application for typing Hindi language."));
        groupList.add("Keyboard Activation");
        helpItemCollection.put(groupList.get(groupList.size()-1), Arrays.asList("For setting Hindi Keyboard as your default keyboard.\n-Open your phone Settings.\n-Go to Language and input \n-Enable Hindi keyboard for Android by selecting it.\n-Finally choose Hindi Keyboard For Android as your default keyboard.\n"));
        groupList.add("Hindi Keyboard Layout");
        helpItemCollection.put(groupList.get(groupList.size()-1), Arrays.asList("-First two rows contains Hindi sign characters.\n-Third row contains Hindi letter characters\n-Fourth row is used to switch letters of third row,thus you can input  50 letters from third row itself.\n-Letters are arranged in alphabetical order so it is easy to learn the layout."));
        groupList.add("Word Prediction");
        helpItemCollection.put(groupList.get(groupList.size()-1), Arrays.asList("This feature simply helps to input frequently typed words by a single tap, By enabling this you can choose the desired word from the list shown above the keyboard while typing.\n-By default Automatic word prediction is enabled, you can turn it into manual mode from settings.\n-In manual mode for adding new word to prediction database just tap on the specified word(first word in the list-also works in auto mode-) displayed above the keypad.\n\n-for remove a particular word from prediction database, long press for 3 seconds at corresponding item while it shown in prediction list above keypad."));
        groupList.add("Typing Method");
        helpItemCollection.put(groupList.get(groupList.size()-1), Arrays.asList("Enter characters in unicode encoding format.\n-In Unicode encoding signs should input after letter.\n-So type flow is always from keyboard bottom to top."));
        groupList.add("Subject-wise Prediction");
        helpItemCollection.put(groupList.get(groupList.size()-1), Arrays.asList(" Feature helps you to create word prediction list, according to your input subject - from text file or from web sites.\n-Word Separator Characters : Paragraph split into words by using the characters specified in this option"));
        groupList.add("Subject-wise Prediction Quick Mode");
        helpItemCollection.put(groupList.get(groupList.size()-1), Arrays.asList("From your web browser use the share url feature(see the option menu) for 'Hindi Keyboard for Android', the url will be received in Hindi Keyboard and page content will be downloaded,processed and words will add to the  prediction list.\n-Other method is directly open text file into the Hindi Keyboard application from phone's file browser application, all words in the text file will be added to the subject-wise word prediction database."));
        groupList.add("Quick Input Texts");
        helpItemCollection.put(groupList.get(groupList.size()-1), Arrays.asList("This feature helps to input multi word / multi line text content to the editor using a shortcut keyword.\n-After enabling the feature, type the keyword then press the bottom left key in the keypad, the typed keyword will be replaced with the saved text content.\n-For update/delete items -open Quick input Text list in the  Hindi keyboard home page, long tap item in the list to update.\n-While this enable for closing keyboard swipe down through keypad or use the phone's Back/Close keyboard key"));
        groupList.add("Auto Fill");
        helpItemCollection.put(groupList.get(groupList.size()-1), Arrays.asList("This will helps to save and input text with respect to a specific text field with in a particular application.\n" +
                "For saving the text content for a text field \n" +
                "1)Enable Auto Fill feature in the Hindi keyboard application home page.\n" +
                "2)Enter the required text in the text field, after that long tap the '123' key in the bottom row of the keyboard, then the text will be saved for the particular text field.\n" +
                "-For inputting the saved value open the specific application, set the Hindi keyboard focus to the saved text field, long tap the '123' key - then the saved value will be input to the text field, By entering a new value on the same field and long tap the '123' key will update the value for the field.\n" +
                "-All the saved value will be listed in the main page under Auto Fill options you can update/delete (by long tap the item) each value from there also."));
        groupList.add("Symbol Keypad");
        helpItemCollection.put(groupList.get(groupList.size()-1), Arrays.asList("Long Press the Enter key in keyboard  to activate the Emoji/Non BMP Unicode supplementary keypad layout."));

        expListView=(ExpandableListView)findViewById(R.id.elv_help);
        // Declared final so the expand listener below can look up group titles through it.
        final ExpandableListAdapter expListAdapter = new ExpandableListAdapter(this,groupList,helpItemCollection);
        expListView.setAdapter(expListAdapter);
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                String groupName = (String) expListAdapter.getGroup(groupPosition);
                if (groupName.equals("Feedback and Queries")) {
                    expListView.collapseGroup(groupPosition);
                }
            }
        });
        // Returning true marks the click as handled. Tapping a topic's body text closes that
        // topic.
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                expListView.collapseGroup(groupPosition);
                return true;
            }
        });

    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Called after super.onBackPressed, so the backward animations apply to the transition
        // that closes this screen.
        overridePendingTransition(R.animator.activity_enter_backward, R.animator.activity_exit_backward);
    }
}
