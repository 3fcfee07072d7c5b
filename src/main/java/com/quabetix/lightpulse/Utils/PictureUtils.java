/*
 * Casts each element of a raw list to IPicture into a new list; null input gives an empty list.
 */
package com.quabetix.lightpulse.Utils;

import com.quabetix.lightpulse.widget.topic.IPicture;

import java.util.ArrayList;
import java.util.List;

public class PictureUtils {

	public static List<IPicture> toPictureList(List list){
		List<IPicture> newList = new ArrayList<IPicture>();
		if(list!=null){
			for(Object item : list){
				newList.add((IPicture)item);
			}
		}
		return newList;
	}
	
}
