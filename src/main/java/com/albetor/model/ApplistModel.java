/*
 * One page of the light-app list, with the apps in app_list and the paging marker in next_page,
 * both read through getters. Every value is kept as a String, so counts and scores have to be
 * parsed by whoever shows them.
 */
package com.albetor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of lightapp/datalist; next_page "0" means the last page.
 */
public class ApplistModel {

	private ArrayList<AppModel> app_list;
	private String next_page;

	public ArrayList<AppModel> getApp_list() {
		return app_list;
	}

	public String getNext_page() {
		return next_page;
	}

	/**
	 * One app of the list.
	 */
	public static class AppModel {
		private String aid;
		private String name;
		private String icon;
		private String intro;
		private String link;
		private String hasvideo;
		private String comment;
		private String score;
		private String isfollow;
		private String top_pic;
		private String use;
		/**
		 * Each LastUser carries only a head-image address, and Privilege items carry no data at
		 * all.
		 */
		private List<LastUser> last_user;
		private List<Privilege> privilege;

		public String getAid() {
			return aid;
		}

		public String getName() {
			return name;
		}

		public String getIcon() {
			return icon;
		}

		public String getIntro() {
			return intro;
		}

		public String getLink() {
			return link;
		}

		public String getHasvideo() {
			return hasvideo;
		}

		public String getComment() {
			return comment;
		}

		/**
		 * comment and isfollow are the only AppModel fields with setters, so they are the only two
		 * that can change in place after the object is filled.
		 */
		public void setComment(String comment) {
			this.comment = comment;
		}

		public String getScore() {
			return score;
		}

		public String getIsfollow() {
			return isfollow;
		}

		public void setIsfollow(String isfollow) {
			this.isfollow = isfollow;
		}

		public String getTop_pic() {
			return top_pic;
		}

		public String getUse() {
			return use;
		}

		public List<LastUser> getLast_user() {
			return last_user;
		}

		public List<Privilege> getPrivilege() {
			return privilege;
		}
	}

	/**
	 * A user who opened the app lately.
	 */
	public static class LastUser {
		private String headimg;

		public String getHeadimg() {
			return headimg;
		}
	}

	/**
	 * A privilege of the app; no field of it is read yet.
	 */
	public static class Privilege {
	}
}
