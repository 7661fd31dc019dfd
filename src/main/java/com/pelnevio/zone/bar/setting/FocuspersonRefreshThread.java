package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.datamodel.FocusPerson;

/**
 * Background thread over the activity's person list; changeUi runs once at the end, only if some
 * person was reloaded.
 */
final class FocuspersonRefreshThread extends Thread {
   final FocuspersonActivity activity;

   private FocuspersonRefreshThread(FocuspersonActivity activity) {
      this.activity = activity;
   }

   /**
    * The byte argument is ignored; it only selects this constructor.
    */
   FocuspersonRefreshThread(FocuspersonActivity activity, byte marker) {
      this(activity);
   }

   public final void run() {
      if(this.activity.beanList != null) {
         boolean changed = false;

         // reload every item that is not flagged with error "1"
         for(int index = 0; this.activity.beanList != null && index < this.activity.beanList.size(); ++index) {
            // Every element must be a FocusPerson, or this cast throws.
            FocusPerson person = (FocusPerson)this.activity.beanList.get(index);
            if(!"1".equals(person.getErr())) {
               this.activity.loadHead(person);
               changed = true;
            }
         }

         if(changed) {
            this.activity.changeUi();
         }
      }

   }
}
