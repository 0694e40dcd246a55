/*
 * Feeds an ExpandableListView from a list of group titles and a map from each title to that
 * group's child strings. Group rows and child rows are each a single stock text row, filled by one
 * shared helper that reuses a recycled view when the list offers one. Counts and children are
 * looked up by title, so every title must have a list in the map; a title without one throws
 * NullPointerException as soon as the list asks for its children.
 */
package com.gallelix.bettingtools.Fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * League names as groups, each with its teams' "points name" rows as children.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> listTitles;
    private HashMap<String, ArrayList<String>> listChildren;

    public CustomExpandableListAdapter(Context context, List<String> listTitles,
                                       HashMap<String, ArrayList<String>> listChildren) {
        this.context = context;
        this.listTitles = listTitles;
        this.listChildren = listChildren;
    }

    @Override
    public int getGroupCount() {
        return listTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listChildren.get(listTitles.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listChildren.get(listTitles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, which shift whenever the data changes, so they cannot be reported
     * as stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return textView(android.R.layout.simple_expandable_list_item_1, (String) getGroup(groupPosition),
                convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        return textView(android.R.layout.simple_list_item_1, (String) getChild(groupPosition, childPosition),
                convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Inflates only when no recycled view is passed in. Both stock layouts carry a TextView with
     * id text1, which is why one helper serves groups and children alike. Inflating with
     * attachToRoot false leaves adding the row to the list itself.
     */
    private View textView(int layout, String text, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
        return convertView;
    }
}
