/*
 * Callback that receives the DeskObjModel of a tapped cell.
 */
package com.albetor.widget.pagesliding2;

import com.albetor.model.DeskObjModel;

public interface HomeItemClickListener {
	//点击事件
	public void onClick(DeskObjModel category);
}
