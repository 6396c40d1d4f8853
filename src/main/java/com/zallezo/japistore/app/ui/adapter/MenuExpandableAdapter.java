/*
 * Feeds an ExpandableListView from a list of top-level MenuEntity groups and a map from each group
 * to its child entries. Groups and children inflate the same row layout and get an alternating
 * background chosen by the group index, so a group's children share its color. A group with
 * exactly one child reports zero children, so it neither expands nor shows the arrow. Groups with
 * two or more children get an up or down triangle depending on whether they are expanded. Ids are
 * plain positions, and hasStableIds returns false.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallezo.japistore.R;
import com.zallezo.japistore.data.entity.MenuEntity;

import java.util.List;
import java.util.Map;

public class MenuExpandableAdapter extends BaseExpandableListAdapter {

	// region PROPERTIES
	private Context context;
	/**
	 * Group order; the positions passed in by the list view index into this list.
	 */
	private List<MenuEntity> menuItems;
	/**
	 * Looked up with entries taken from menuItems, so a group finds its children only if the map
	 * key matches under MenuEntity's equals and hashCode.
	 */
	private Map<MenuEntity, List<MenuEntity>> childrenByGroup;
	// endregion

	// region CONSTRUCTOR
	public MenuExpandableAdapter(Context context, List<MenuEntity> items,
			Map<MenuEntity, List<MenuEntity>> children) {
		this.context = context;
		this.menuItems = items;
		this.childrenByGroup = children;
	}
	// endregion

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Child lookup goes through the group entity rather than a flat index: group position,
		// then its MenuEntity, then that entity's list in the map.
		MenuEntity parent = menuItems.get(groupPosition);
		List<MenuEntity> childList = childrenByGroup.get(parent);
		return childList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Position only, so ids repeat across groups; this is acceptable because hasStableIds
		// returns false.
		return childPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		MenuEntity menuItem = (MenuEntity) getChild(groupPosition,
				childPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = LayoutInflater.from(parent.getContext());
			convertView = infalInflater.inflate(R.layout.list_menu_group, null);
		}

		Resources resources;
		// Even group indices get colorBlue7 and odd ones get colorBlue8; a child uses its group's
		// index, so every child of group 2 matches group 2's colorBlue7 row.
		if (groupPosition % 2 == 0) {
			resources = context.getResources();
			convertView.setBackgroundColor(resources
					.getColor(R.color.colorBlue7));
		} else {
			resources = context.getResources();
			convertView.setBackgroundColor(resources
					.getColor(R.color.colorBlue8));
		}

		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.menuHeader);
		// Set on every bind because the child row shares the group layout; children render at
		// 12sp.
		txtListChild.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		txtListChild.setText(menuItem.getNameTitle());

		ImageView imgMenuItem = (ImageView) convertView
				.findViewById(R.id.imgMenuItem);
		// A value of -1 marks an entry without an icon. The ImageView is then removed from layout
		// with GONE and is made visible again when a recycled row gets an icon.
		if (menuItem.getDraw() != -1) {
			imgMenuItem.setImageResource(menuItem.getDraw());
			imgMenuItem.setVisibility(View.VISIBLE);
		} else {
			imgMenuItem.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		MenuEntity parent = menuItems.get(groupPosition);
		List<MenuEntity> childList = childrenByGroup.get(parent);
		int numberChildren = childList.size();
		// One child is treated as none, so a group with a single entry collapses to a plain row: a
		// size of 1 gives 0, 3 gives 3 and 0 gives 0.
		return numberChildren == 1 ? 0 : numberChildren;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return menuItems.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return menuItems.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

    @SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		MenuEntity menuGroup = (MenuEntity) getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = LayoutInflater.from(parent.getContext());
			convertView = infalInflater.inflate(R.layout.list_menu_group, null);
		}

		Resources resources;
		if (groupPosition % 2 == 0) {
			resources = context.getResources();
			convertView.setBackgroundColor(resources
					.getColor(R.color.colorBlue7));
		} else {
			resources = context.getResources();
			convertView.setBackgroundColor(resources
					.getColor(R.color.colorBlue8));
		}

		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.menuHeader);
		txtListChild.setText(menuGroup.getNameTitle());

		ImageView imgMenuItem = convertView
				.findViewById(R.id.imgMenuItem);
		// A Resources.NotFoundException from this call is swallowed, so the row still gets its
		// arrow set.
		try {
			imgMenuItem.setImageResource(menuGroup.getDraw());
		} catch (Resources.NotFoundException exception) {
			// IGNORE EXCEPTION
		}

		ImageView imgMenuArrow = (ImageView) convertView
				.findViewById(R.id.imgMenuArrow);

		// Shows the arrow for any non-empty child list; the next block hides it again when
		// getChildrenCount gives 0.
		if (childrenByGroup.get(menuGroup) != null
				&& !childrenByGroup.get(menuGroup).isEmpty()) {
			imgMenuArrow.setVisibility(View.VISIBLE);
		} else {
			imgMenuArrow.setVisibility(View.GONE);
		}

		// With one child, the first check makes the arrow visible, getChildrenCount returns 0, and
		// the arrow ends up GONE. With three children it stays visible, showing ic_triangle_up
		// while expanded and ic_triangle while collapsed.
		if (getChildrenCount(groupPosition) != 0) {
			imgMenuArrow
					.setImageResource(isExpanded ? R.drawable.ic_triangle_up
							: R.drawable.ic_triangle);
		} else {
			imgMenuArrow.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be selected.
		return true;
	}

}
