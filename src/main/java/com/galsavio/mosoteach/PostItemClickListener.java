/*
 * Opens the detail screen for a tapped PostBean row whose reviewFlag is true. Other rows, such as
 * circles or the guide string, are ignored.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.galsavio.bean.PostBean;

class PostItemClickListener implements AdapterView.OnItemClickListener
{
	DiscoverCircleDynamicActivity activity;
	PostItemClickListener(DiscoverCircleDynamicActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		activity.circleListView.getHeaderViewsCount();
		// getItemAtPosition takes the raw list position, headers included, so no offset is needed
		// here.
		if(activity.circleListView.getItemAtPosition(position) instanceof PostBean)
		{

			PostBean mPost=(PostBean) activity.circleListView.getItemAtPosition(position);
			
			if(mPost!=null&&mPost.reviewFlag)
			{
				Intent postDetail=new Intent(activity,DynamicDetailsActivity.class);
				postDetail.putExtra("miPost", mPost);
				
				// The result comes back to the activity under request code 4.
				activity.startActivityForResult(postDetail, 4);
	
		    }
		
		}

	}
}
