/*
 * Click handler for whole SubscribeListAdapter rows. Its click only calls AppUtils.doNothing, so
 * tapping a row changes no state.
 */
package com.eldarex.adapter;

import android.view.View;

import com.mq.common.AppUtils;

final class SubscribeRowClickListener implements android.view.View.OnClickListener {

		final SubscribeListAdapter adapter;

        SubscribeRowClickListener(SubscribeListAdapter subscribeListAdapter) {
            adapter = subscribeListAdapter;
        }

        @Override
        public final void onClick(View v) {
        	AppUtils.doNothing();
        }
    }
