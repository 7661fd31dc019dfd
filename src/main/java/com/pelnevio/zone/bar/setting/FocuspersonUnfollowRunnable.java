/*
 * Calls the unfollow API for the selected person off the main thread; on a "1" reply it removes
 * that person from the list on the UI thread and posts 123, otherwise it posts 124.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.bar.user.SocialActionHelper;

/**
 * Unfollows the selected person by passing 0 to attentionUser.
 */
final class FocuspersonUnfollowRunnable implements Runnable {
   final FocuspersonActivity activity;

   FocuspersonUnfollowRunnable(FocuspersonActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      if(this.activity.selectedPerson != null) {
         SocialActionHelper helper = new SocialActionHelper(this.activity.baseContext);
         if("1".equals(helper.attentionUser(this.activity.selectedPerson.getFamosId(), 0))) {
            // The person is captured now so the UI-thread removal targets the same object even if
            // selectedPerson changes before it runs.
            final Object person = this.activity.selectedPerson;
            this.activity.runOnUiThread(new Runnable() {
               public void run() {
                  if(activity.beanList != null) activity.beanList.remove(person);
                  activity.sendMsg(123);
               }
            });
         } else {
            this.activity.sendMsg(124);
         }
      }

   }
}
