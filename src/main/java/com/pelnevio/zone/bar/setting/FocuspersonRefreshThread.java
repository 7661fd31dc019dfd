/*
 * Background pass that reloads the head image of each usable FocusPerson in the activity's list,
 * then asks the activity to update its UI once if any was reloaded.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.datamodel.FocusPerson;

final class FocuspersonRefreshThread extends Thread {
   final FocuspersonActivity activity;

   private FocuspersonRefreshThread(FocuspersonActivity activity) {
      this.activity = activity;
   }

   FocuspersonRefreshThread(FocuspersonActivity activity, byte marker) {
      this(activity);
   }

   public final void run() {
      java.util.Collection<?> list = this.activity.beanList;
      if(list != null) {
         boolean changed = false;

         // reload every item that is not flagged with error "1"
         Object[] persons = list.toArray();
         for(int index = 0; index < persons.length; ++index) {
            FocusPerson person = (FocusPerson)persons[index];
            if(person != null && !"1".equals(person.getErr())) {
               this.activity.loadHead(person);
               changed = true;
            }
         }

         // With an empty list, or when every item is null or has err "1", changed stays false and
         // changeUi is not called.
         if(changed) {
            this.activity.changeUi();
         }
      }

   }
}
