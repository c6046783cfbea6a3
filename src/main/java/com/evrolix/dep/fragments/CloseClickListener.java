/*
 * Click handler for the message dialog's close button that removes the dialog fragment with a
 * fragment transaction.
 */
package com.evrolix.dep.fragments;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

final class CloseClickListener implements View.OnClickListener {
                CloseClickListener(MessageDialog messageDialog) {
				owner=messageDialog;
			}

            final MessageDialog owner;

            public final void onClick(View v) {
                	// Any failure is printed and the dialog stays open, for example getActivity()
                	// returning null after the fragment detaches, or commit throwing once the
                	// activity state is saved.
                	try{
                		final FragmentManager manager =  owner.getActivity().getSupportFragmentManager();
                		FragmentTransaction ft = manager.beginTransaction();
                    	ft.remove(this.owner).commit();
                	}
                	catch(Exception ex){
                		ex.printStackTrace();
                	}
                }
        }
