/*
 * Holds the ordered DeskObjModel items of one grid page. The adapters change it through
 * index-based add, remove and swap calls. getItems returns the live list, so edits made through
 * that list change the page itself.
 */
package com.albetor.widget.pagesliding2;

import com.albetor.model.DeskObjModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Page {
	
	private List<DeskObjModel> items = new ArrayList<DeskObjModel>();

	public List<DeskObjModel> getItems() {
		return items;
	}

	public void setItems(List<DeskObjModel> items) {
		this.items = items;
	}

	public void addItem(DeskObjModel item) {
		items.add(item);
	}
	
	public void addItem(int index,DeskObjModel item) {
		items.add(index,item);
	}

	public void swapItems(int itemA, int itemB) {
		Collections.swap(items, itemA, itemB);
	}

	public DeskObjModel removeItem(int itemIndex) {
		DeskObjModel item =  items.get(itemIndex);
		items.remove(itemIndex);
		return item;
	}
	
	public DeskObjModel deleteItem(int itemIndex) {
		return items.remove(itemIndex);
	}
	

}
