/*
 * Sends the selected gift from the signed-in user to targetId with the typed message, then posts
 * code 100 on status 0 or 101 otherwise, each carrying the server message.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;

final class GiftsToWSendRunnable implements Runnable {
   final GiftsToWActivity activity;

   GiftsToWSendRunnable(GiftsToWActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      this.activity.helper = new ApiClient();
      this.activity.helper.addParam("famosId", UserSession.getUserId());
      this.activity.helper.addParam("targetId", this.activity.targetId);
      this.activity.helper.addParam("gift.content", this.activity.content);
      this.activity.helper.addParam("gift.giftId", this.activity.gift.getGiftId());
      // The request runs on this worker thread, and its response supplies the status and message
      // read below.
      ApiResponse response = this.activity.helper.fetch("http://app.giftservice.example/app/gift_giveGift2User.action", null);
      String message = response.getMsg();
      if(response.getStatus() == 0) {
         // deduct the gift price from the current user's points
         Person person = UserSession.getCurrentPerson();
         if(person != null) {
            try {
               person.setIntegral(person.getIntegral() - Integer.parseInt(this.activity.gift.getPrice()));
            } catch (Exception e) {
               ;
            }
         }

         this.activity.sendMsg(100, message);
      } else {
         this.activity.sendMsg(101, message);
      }

   }
}
