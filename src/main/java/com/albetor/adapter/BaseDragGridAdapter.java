/*
 * Abstract adapter base that leaves getView to subclasses and adds an in-place swap of two list
 * entries, plus a setter for a click listener.
 */
package com.albetor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseDragGridAdapter<T> extends ListAdapter<T> {

     public BaseDragGridAdapter(Activity mainActivity) {
          super(mainActivity);
     }

     public abstract android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent);

     /**
      * Both items are read before any change; then each index gets the other item inserted and the
      * element pushed one place right removed. For example, [A,B,C] with exchange(0,2) becomes
      * [C,B,A].
      */
     public void exchange(int startPostion, int endPosition){
          Object endObject= getItem(endPosition);
          Object startObject= getItem(startPostion);
          
          getList().add(startPostion, (T) endObject);
          getList().remove(startPostion+1); // remove + cause startPostion change to next
          getList().add(endPosition, (T) startObject);
          getList().remove(endPosition+1);
     }
     
     private View.OnClickListener btnDeleteOnClickListener;
     public void setBtnDeleteOnClickListener(View.OnClickListener btnDeleteOnClickListener){
          this.btnDeleteOnClickListener = btnDeleteOnClickListener;
     }
     
}
