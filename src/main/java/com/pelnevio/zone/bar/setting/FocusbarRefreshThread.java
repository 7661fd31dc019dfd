/*
 * Background pass over the focus-bar activity's bean list that reloads the logo of each usable
 * bean, then asks the activity to update its UI once, and only if at least one bean was reloaded.
 */
package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.datamodel.BarIndexBean;

final class FocusbarRefreshThread extends Thread {
   final FocusbarActivity activity;

   private FocusbarRefreshThread(FocusbarActivity activity) {
      this.activity = activity;
   }

   FocusbarRefreshThread(FocusbarActivity activity, byte marker) {
      this(activity);
   }

   public final void run() {
      java.util.Collection<?> list = this.activity.beanList;
      if(list != null) {
         boolean changed = false;

         // reload every item that is not flagged with error "1"
         Object[] beans = list.toArray();
         for(int index = 0; index < beans.length; ++index) {
            BarIndexBean bean = (BarIndexBean)beans[index];
            if(bean != null && !"1".equals(bean.getErr())) {
               this.activity.loadLogo(bean);
               changed = true;
            }
         }

         // changed stays false for an empty list or when every bean is null or has err "1", so
         // changeUi is not called.
         if(changed) {
            this.activity.changeUi();
         }
      }

   }
}
