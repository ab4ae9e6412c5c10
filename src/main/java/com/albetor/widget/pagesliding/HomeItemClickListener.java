/*
 * Callback that receives the DeskObjModel of a tapped grid cell.
 */
package com.albetor.widget.pagesliding;

import com.albetor.model.DeskObjModel;

public interface HomeItemClickListener {
	//点击事件
	public void onClick(DeskObjModel category);
}
