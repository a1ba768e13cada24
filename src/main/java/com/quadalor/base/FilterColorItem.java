/*
 * Pairs a piece of display text with a flag that says whether to highlight it.
 */
package com.quadalor.base;

public class FilterColorItem {
	  public String content;//显示的内容
	  public boolean hightlight;//是否高亮
	  public FilterColorItem(){};
	  public FilterColorItem(String content,boolean hightlight){
		  this.content = content;
		  this.hightlight = hightlight;
		  
	}	
}
