/*
 * Feeds an ExpandableListView from a list of titles and a map from each title to its texts. Group
 * positions index the title list, and every child lookup goes through the title at that position
 * into the map. Row views are inflated only when no recycled view is offered, and the text is
 * reset on every bind.
 */
package com.obrivio.hindikeyboardforandroid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Adapter for the Help list: each group is a title, its children are the texts stored under that
 * title.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> groups;
    /**
     * Keyed by the exact strings in groups, so every title shown needs an entry here: child counts
     * and texts are both read through it.
     */
    private Map<String, List<String>> children;

    public ExpandableListAdapter(Context context, List<String> groups, Map<String, List<String>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Resolves the title at groupPosition first, then counts that title's texts; e.g. group 1
        // titled "Settings" with three texts gives 3.
        return children.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they are unique only within their group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row already holds the inflated layout, so only a null convertView is
        // inflated; the text is set either way, so a reused row never keeps an old title.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.help_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvHelpGroup)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.help_child_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvHelpChild)).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
