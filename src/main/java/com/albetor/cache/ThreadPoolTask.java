/*
 * Abstract Runnable that keeps the URL given at construction for subclasses, which supply run().
 */
package com.albetor.cache;

public  abstract  class ThreadPoolTask  implements Runnable  {
	
	protected  String url ; 
	
	
	 public ThreadPoolTask(String url){
		 this.url =  url ; 
	 }
	
	
	 public String getURL()
	 {
		  return  this .url ;  
	 }
	 
	 @Override
	 public abstract void run();
	 
	 

}
