/*
 * Shows contacts in two layouts: plain rows for ordinary members, and rows with an identity badge
 * for a creator or assistant. getItemViewType picks the layout from the contact's roles, and
 * getView sends the position to the matching builder. Both builders share bindContact and one
 * ViewHolder class. Because getViewTypeCount returns 2, the list recycles each layout only into
 * its own type, so each builder gets back a holder from its own layout.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BaseUtils;

import com.galsavio.mosoteach.R;
import com.galsavio.view.contactListView.ContactItem;

import java.util.ArrayList;

public class ContactListAdapter extends BaseListAdapter<ContactItem> {

    private LayoutInflater inflater;

    public ContactListAdapter(Context context, ArrayList<ContactItem> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type 0 is a plain contact and 1 a creator or assistant. The list requires the value to
        // be below getViewTypeCount().
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            convertView = getContactView(position, convertView, parent);
        } else {
            convertView = getIdentifyView(position, convertView, parent);
        }
        return convertView;
    }

    private View getContactView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (null == convertView) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.contact_item_layout, parent, false);
            vh.avatar = (ImageView) convertView.findViewById(R.id.contact_item_avatar_view);
            vh.nameText = (TextView) convertView.findViewById(R.id.contact_item_name_view);
            vh.noText = (TextView) convertView.findViewById(R.id.contact_item_no_view);
            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }

        bindContact(position, vh);
        return convertView;
    }

    /**
     * Same as getContactView, plus the identity badge view that only this layout supplies.
     */
    private View getIdentifyView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (null == convertView) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.contact_identify_item_layout, parent, false);
            vh.avatar = (ImageView) convertView.findViewById(R.id.contact_item_avatar_view);
            vh.nameText = (TextView) convertView.findViewById(R.id.contact_item_name_view);
            vh.noText = (TextView) convertView.findViewById(R.id.contact_item_no_view);
            vh.identityText = (TextView) convertView.findViewById(R.id.contact_item_identity_view);
            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }
        bindContact(position, vh);
        return convertView;
    }

    private void bindContact(int position, ViewHolder vh) {
        ContactItem contact = getItem(position);
        vh.nameText.setText(contact.getName());
        vh.noText.setText(contact.phone);
        loadImage(vh.avatar, contact.avatarUrl, R.drawable.img_details_nothing);
        // identityText is null in holders from the plain layout. It is touched only when roles
        // contain the creator or assistant, the same test that sends a contact to the identity
        // layout, so plain rows never reach it. A contact with only other roles falls through both
        // branches.
        if (contact.roles.size() > 0) {
            // role 1 is the teacher, role 3 the assistant
            if (contact.roles.contains(ContactItem.ROLE_CREATOR)) {
                vh.identityText.setText("老师");
                vh.identityText.setBackground(BaseUtils.getAppDrawable(R.drawable.role_creator_bg_shape));
            }
            else if (contact.roles.contains(ContactItem.ROLE_ASSISTANT)) {
                vh.identityText.setText("助教");
                vh.identityText.setBackground(BaseUtils.getAppDrawable(R.drawable.role_assistant_bg_shape));
            }
        }
    }

    /**
     * Example: roles {ROLE_ASSISTANT} gives 1, and empty roles give 0. This test must stay in step
     * with bindContact's badge test.
     */
    @Override
    public int getItemViewType(int position) {
        ContactItem contact = getItem(position);
        return contact.roles.contains(ContactItem.ROLE_CREATOR)||contact.roles.contains(ContactItem.ROLE_ASSISTANT) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private class ViewHolder {
        ImageView avatar;
        TextView nameText, noText, identityText;
    }
}
