/*
 * Makes the class tabs of the sponsor detail activity behave as a single-choice toggle. Tapping
 * entry index flips its isCheck flag and clears isCheck on every other entry of sponsorClassArray.
 * It then redraws the tabs and asks for a list filtered by the new choice.
 */
package com.calberio.portal.community;

import android.view.View;

import org.json.JSONException;

class ItemCheckToggleClickListener implements View.OnClickListener
{
    final SponsorDetailActivity activity;
    final int index;


    ItemCheckToggleClickListener( SponsorDetailActivity a, int ec )
    {
        activity = a;
        index = ec;
    }

    @Override
    public void onClick(View view){
        try {

            for (int i=0;i<activity.sponsorClassArray.length();i++){
                if(index==i){
                    // Tapping the already checked entry unchecks it, which leaves no class
                    // selected.
                    if(activity.sponsorClassArray.optJSONObject(i).optBoolean("isCheck")){
                        activity.sponsorClassArray.optJSONObject(i).put("isCheck",false);
                    }else{
                        activity.sponsorClassArray.optJSONObject(i).put("isCheck",true);
                    }
                }else{
                    activity.sponsorClassArray.optJSONObject(i).put("isCheck",false);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        activity.bindClassTabs();
        activity.requestFilteredList();
    }

}
