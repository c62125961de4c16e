/*
 * Supplies rows for the pinned-section contact list from a list of ContactItem, choosing among
 * four layouts by position and item fields. getItemViewType decides the type, and getView sends
 * each type to its own builder. Each builder reuses convertView through a ViewHolder kept in its
 * tag, then bindContact fills the name, phone and avatar. Position 0 is always a blank spacer, and
 * only position 1 is reported as pinned to PinnedSectionListView.
 */
package com.galsavio.view.contactListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.mosoteach.R;

import app.adapter.BaseListAdapter;
import app.util.BaseUtils;

import java.util.ArrayList;

public class ContactAdapter extends BaseListAdapter implements PinnedSectionListView.PinnedSectionAdapter{
	private static final String TAG = "ContactAdapter";
	private LayoutInflater inflater;
	private ArrayList<ContactItem> contacts;
	
	@Override
	public Object getItem(int position) {
		return getContact(position);
	}
	
	/**
	 * The given list is stored by reference and also passed to the base adapter, and getCount and
	 * getContact read it directly.
	 */
	public ContactAdapter(Context mCtx, ArrayList items){
		super(mCtx,items);
		this.contacts = items;
		inflater = LayoutInflater.from(mCtx);
	}
	
	@Override
	public int getCount() {
		return contacts == null ? 0 : contacts.size();
	}

	public ContactItem getContact(int position){
		// Returns null for a null list or an out-of-range position instead of throwing.
		return contacts != null && position >= 0 && position < contacts.size() ? contacts.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the four types 0 to 3 returned by getItemViewType, so that the list recycles
		// convertView only among rows of the same type.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		 // Position 0 maps to 3 before the list is read. Otherwise kind 0 gives 2 for an owner and
		 // 0 for anyone else, and any other kind gives 1 (a section row); for example, an owner at
		 // position 4 gives 2.
		 int type = 0;
		 if (position == 0) {//空白view
			 type = 3;	
		} else {
			 ContactItem item=contacts.get(position);
			 if (item.kind==0) {//联系人对象
				 type=item.isOwner?2:0;
			}else {
				 type=1;
			}
		}
		return type;
	}

	@Override
	public boolean isItemPinned(int position) {
		// Only row 1 is pinned, whatever its type.
		if (position==1) {
			return true;
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type=getItemViewType(position);
		if (1==type) {
			//获取首字母
			return getSectionView(position, convertView, parent);
		}else if (type==0) {
			//联系人item
			return getContactView(position, convertView, parent);
		}else if (3==type) {
			//空白item
			return getSpaceView(convertView, parent);
		}else {
			// Type 2, an owner contact, reaches this branch.
			return getIdentityView(position,convertView, parent);
		}
	}
	
	private View getContactView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contact_item_layout, parent, false);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.contact_item_avatar_view);
			holder.nameView = (TextView) convertView.findViewById(R.id.contact_item_name_view);
			holder.numberView = (TextView) convertView.findViewById(R.id.contact_item_no_view);

			convertView.setTag(holder);
		} else {
			// A recycled view comes from the same view type, so its tag is the holder built by the
			// first branch of this method.
			holder = (ViewHolder) convertView.getTag();
		}
		
		bindContact(position,holder);
		return convertView;
	}
	
	private View getIdentityView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ContactItem contactItem = getContact(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contact_identify_item_layout, parent, false);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.contact_item_avatar_view);
			holder.nameView = (TextView) convertView.findViewById(R.id.contact_item_name_view);
			holder.numberView = (TextView) convertView.findViewById(R.id.contact_item_no_view);
			holder.identityView = (TextView) convertView.findViewById(R.id.contact_item_identity_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//绑定数据
		bindContact(position,holder);
		// The creator check runs first, so an item holding both the creator and assistant roles is
		// labelled as creator.
		if (contactItem.roles.size()>0) {
			if (contactItem.roles.contains(ContactItem.ROLE_CREATOR)) {
				holder.identityView.setText(R.string.qa_teacher_text);
				holder.identityView.setBackground(BaseUtils.getAppDrawable(R.drawable.role_creator_bg_shape));
			}else if (contactItem.roles.contains(ContactItem.ROLE_ASSISTANT)) {
				holder.identityView.setText(R.string.assistant_text);
				holder.identityView.setBackground(BaseUtils.getAppDrawable(R.drawable.role_assistant_bg_shape));
			}
		}
		return convertView;
	}

	//绑定联系人数据
		private void bindContact(int position,ViewHolder holder){
			// Shared by plain rows and identity rows; getIdentityView sets the role label
			// separately after this call.
			ContactItem item = getContact(position);
			holder.nameView.setText(item.getName());
			holder.numberView.setText(item.phone);
			loadImage(holder.avatarView, item.avatarUrl,R.drawable.img_details_nothing);
		}

	//获取空白布局
	private View getSpaceView(View convertView, final ViewGroup parent) {
		// The spacer carries no data, so a recycled view is returned unchanged.
		return convertView==null?inflater.inflate(R.layout.contact_space_item_layout, parent, false):convertView;
	}

	//获取首字母布局
	private View getSectionView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contact_item_section_layout, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_phone_txt_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContactItem item = getContact(position);
		// At position 0 the header is hidden; at other positions it shows the first letter that
		// ContactItem.setName computed.
		if (position==0) {
			setViewVisibility(convertView,View.GONE);
		}else {
			setViewVisibility(convertView,View.VISIBLE);
			holder.nameView.setText(item.letter);
		}

		return convertView;
	}

	/**
	 * Caches child views for each row. Section rows fill only nameView, and only identity rows
	 * fill identityView.
	 */
	private class ViewHolder{
		TextView nameView;
		TextView numberView;
		ImageView avatarView;
		TextView identityView;
	}
}
