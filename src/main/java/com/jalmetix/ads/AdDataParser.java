/*
 * Turns JSON reply strings from the ad server into AdResponse objects, one public method per kind
 * of reply, with AppInfo items for lists or a single item. Each method logs the raw text and gives
 * code 201001 when StringUtils.isValid rejects it. Otherwise it parses the text and copies header
 * fields. It fills lists only when the reply's code is "100", then replaces the code with a local
 * one when an expected list or item is empty. JSON and charset failures become 101001. Several
 * methods also write the tid and DownloadCache values into the "userLogin" shared preferences, a
 * side effect beyond the returned object.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDataParser {
	/**
	 * Log tag passed as the first argument of every util.logInfo call in this class.
	 */
	private String tag = "GetDataUtil";
	/**
	 * Per-instance helper used for logging and for getOsvsdk, whose "7" result makes each parser
	 * that checks it remove newline characters before parsing.
	 */
	private ResourceHelper util = new ResourceHelper();
	
	/**
	 * 获取详情（含推荐位）
	 * @param adItem
	 * @param jsonStr
	 * @return AdResponse
	 */
	public AdResponse parseAdDetail(Context context, AppInfo adItem, String jsonStr) {
		// Builds one response for a detail screen: the single item from the object "p" plus three
		// side lists from "p_recom", "p_concern" and "p_comment". Every built item copies the
		// reply's reqid and the id of the caller's adItem, so adItem must be non-null whenever any
		// of these sections is parsed. The sections are read only for code "100". The two checks
		// at the end then decide the final code.
		util.logInfo(tag, "----getADDetail jsonStr---->" + jsonStr);
		AdResponse response = new AdResponse();
		// Stays "" when the reply has no "code", so the "100" test below fails and only the
		// closing checks set the code.
		String resCode = "";
		//公共
		List<AppInfo> adList = new ArrayList<AppInfo>();
		// When StringUtils.isValid rejects the text, nothing is parsed and the else branch at the
		// end sets code 201001 with its own message.
		if (StringUtils.isValid(jsonStr)) {
			try {
				// When getOsvsdk returns "7", every line feed is removed before parsing.
				// replaceAll reads its first argument as a regular expression, and a literal
				// newline character matches itself. Carriage returns are left in place.
				if (util.getOsvsdk(context).equals("7")) {
					jsonStr = jsonStr.replaceAll("\n", "");
				}
				// Text that is not a JSON object makes the constructor throw JSONException.
				// Control jumps to the catch below, which sets code 101001 on a response that has
				// nothing else set yet.
				JSONObject objects = new JSONObject(jsonStr);
				
				// isNull is true both for a missing key and for an explicit JSON null, so each
				// optional field is copied only when it holds a real value. The same guard
				// protects every field read in this class.
				if (!objects.isNull("code")) {
					// getString returns any value as text, so a numeric code such as 100 in the
					// JSON still equals "100" in the test below.
					resCode = objects.getString("code");response.setCode(resCode);
				}
				if (!objects.isNull("msg")) {
					response.setMsg(objects.getString("msg"));
				}
				if (!objects.isNull("tid")) {
					response.setTid(objects.getString("tid"));
				}
				if (!objects.isNull("reqid")) {
					response.setReqId(objects.getString("reqid"));
				}
            	
            	// Any other code skips all section parsing. The response then keeps the server's
            	// msg only if neither closing check below fires.
            	if(resCode.equals("100")) {
            		//推荐列表
            		if(!objects.isNull("p_recom")) {
            			// getJSONArray throws JSONException when "p_recom" holds something other
            			// than an array, and the whole reply then fails with 101001.
            			JSONArray p_recomArray = objects.getJSONArray("p_recom");
            			int count = p_recomArray.length();
            			for (int i = 0; i < count; i++) {
            				// A fresh AppInfo per element, so no field carries over from one
            				// recommendation to the next. Fields the element lacks keep AppInfo's
            				// defaults.
            				AppInfo adItem2 = new AppInfo();
            				
            				JSONObject p_recom = p_recomArray.getJSONObject(i);
            				// reqid is copied from the response, so the header must be read before
            				// any section is built. Moving these sections above the header reads
            				// would leave reqid unset on every item.
            				adItem2.setReqId(response.getReqId());
            				// Ties each recommended app to the id of the item the caller asked
            				// about, not to anything in the reply.
            				adItem2.setId(adItem.getId());
            				if (!p_recom.isNull("adid")) {
								adItem2.setAdId(p_recom.getString("adid"));
							}
							if (!p_recom.isNull("admodtime")) {
								adItem2.setAdModTime(p_recom.getString("admodtime"));
							}
							if (!p_recom.isNull("appicon")) {
								adItem2.setAppIcon(p_recom.getString("appicon"));
							}
							if (!p_recom.isNull("appname")) {
								String p_name = p_recom.getString("appname");
								if (StringUtils.isPresent(p_name)) {
									// URL-decodes with the charset named by
									// AppContext.getInstance().encoding, so '+' becomes a space.
									// An unknown charset raises UnsupportedEncodingException,
									// which is caught below as 101001. A malformed % escape raises
									// IllegalArgumentException, which neither catch handles, so it
									// leaves the method. Values StringUtils.isPresent rejects are
									// stored undecoded.
									p_name = java.net.URLDecoder.decode(p_name, AppContext.getInstance().encoding);
								}
								adItem2.setAppName(p_name);
							}
							if (!p_recom.isNull("appversion")) {
								adItem2.setAppVersion(p_recom.getString("appversion"));
							}
							if (!p_recom.isNull("apppackagename")) {
								adItem2.setAppPackageName(p_recom.getString("apppackagename"));
							}
							if (!p_recom.isNull("appcode")) {
								// appcode is read twice: first as text to test presence, then with
								// getLong. For example "" is stored as 0 and "42" as 42. Text that
								// is present but not numeric makes getLong throw JSONException,
								// failing the whole reply with 101001.
								if (StringUtils.isPresent(p_recom.getString("appcode"))) {
									adItem2.setAppCode(p_recom.getLong("appcode"));
								} else {
									adItem2.setAppCode(0);
								}
							}
							if (!p_recom.isNull("applink")) {
								adItem2.setAppLink(p_recom.getString("applink"));
							}
							if (!p_recom.isNull("appsize")) {
								adItem2.setAppSize(p_recom.getString("appsize"));
							}
							if (!p_recom.isNull("appstar")) {
								adItem2.setAppStar(p_recom.getString("appstar"));
							}
							if (!p_recom.isNull("appdownloadnum")) {
								adItem2.setAppDownloadNum(p_recom.getString("appdownloadnum"));
							}
							
							// List order follows the JSON array order.
							adList.add(adItem2);
            			}
            			
            			// Only reached when "p_recom" exists. If the key is missing, the recommend
            			// list is never set here and the closing check treats it like an empty
            			// list.
            			response.setRecomList(adList);
            		}
            		
            		//关注列表
            		if(!objects.isNull("p_concern")) {
            			// Without this fresh list, concern items would be appended to the
            			// recommend list already stored on the response.
            			adList = new ArrayList<AppInfo>();
            			JSONArray concernArray = objects.getJSONArray("p_concern");
            			int count = concernArray.length();
            			for (int i = 0; i < count; i++) {
            				AppInfo adItem2 = new AppInfo();
            				
            				// Same field set and decoding as a recommendation, with the same reqid
            				// and adItem id copied in.
            				JSONObject p_concern = concernArray.getJSONObject(i);
            				adItem2.setReqId(response.getReqId());
            				adItem2.setId(adItem.getId());
            				if (!p_concern.isNull("adid")) {
								adItem2.setAdId(p_concern.getString("adid"));
							}
							if (!p_concern.isNull("admodtime")) {
								adItem2.setAdModTime(p_concern.getString("admodtime"));
							}
							if (!p_concern.isNull("appicon")) {
								adItem2.setAppIcon(p_concern.getString("appicon"));
							}
							if (!p_concern.isNull("appname")) {
								String p_name = p_concern.getString("appname");
								if (StringUtils.isPresent(p_name)) {
									p_name = java.net.URLDecoder.decode(p_name, AppContext.getInstance().encoding);
								}
								adItem2.setAppName(p_name);
							}
							if (!p_concern.isNull("appversion")) {
								adItem2.setAppVersion(p_concern.getString("appversion"));
							}
							if (!p_concern.isNull("apppackagename")) {
								adItem2.setAppPackageName(p_concern.getString("apppackagename"));
							}
							if (!p_concern.isNull("appcode")) {
								if (StringUtils.isPresent(p_concern.getString("appcode"))) {
									adItem2.setAppCode(p_concern.getLong("appcode"));
								} else {
									adItem2.setAppCode(0);
								}
							}
							if (!p_concern.isNull("applink")) {
								adItem2.setAppLink(p_concern.getString("applink"));
							}
							if (!p_concern.isNull("appsize")) {
								adItem2.setAppSize(p_concern.getString("appsize"));
							}
							if (!p_concern.isNull("appstar")) {
								adItem2.setAppStar(p_concern.getString("appstar"));
							}
							if (!p_concern.isNull("appdownloadnum")) {
								adItem2.setAppDownloadNum(p_concern.getString("appdownloadnum"));
							}
							
							adList.add(adItem2);
            			}
            			
            			response.setConcernList(adList);
            		}
            		
            		//评论列表
            		if(!objects.isNull("p_comment")) {
            			// Fresh list again; reusing the concern list would mix comment entries
            			// into it.
            			adList = new ArrayList<AppInfo>();
            			JSONArray commentArray = objects.getJSONArray("p_comment");
            			int count = commentArray.length();
            			for (int i = 0; i < count; i++) {
            				AppInfo adItem2 = new AppInfo();
            				
            				// Comment entries reuse AppInfo with comment-specific setters; they
            				// still get the reqid and the caller's id.
            				JSONObject comment = commentArray.getJSONObject(i);
            				adItem2.setReqId(response.getReqId());
            				adItem2.setId(adItem.getId());
            				if (!comment.isNull("name")) {
								String p_name = comment.getString("name");
								if (StringUtils.isPresent(p_name)) {
									// Both name and content are URL-decoded like app names, while
									// time and star are stored as raw text.
									p_name = java.net.URLDecoder.decode(p_name, AppContext.getInstance().encoding);
								}
								adItem2.setCommentName(p_name);
							}
            				if (!comment.isNull("time")) {
            					adItem2.setCommentTime(comment.getString("time"));
							}
            				if (!comment.isNull("star")) {
            					adItem2.setCommentStar(comment.getString("star"));
							}
            				if (!comment.isNull("content")) {
								String p_name = comment.getString("content");
								if (StringUtils.isPresent(p_name)) {
									p_name = java.net.URLDecoder.decode(p_name, AppContext.getInstance().encoding);
								}
								adItem2.setCommentContent(p_name);
							}
							
							adList.add(adItem2);
            			}
            			
            			// Only set when "p_comment" exists; no closing check looks at this list.
            			response.setCommentList(adList);
            		}
            		
            		//详情对象
            		if(!objects.isNull("p")) {
            			// The cast needs "p" to be a JSON object. An array or string there throws
            			// ClassCastException, which neither catch block handles, so it leaves the
            			// method.
            			JSONObject adItemObj = (JSONObject)objects.get("p");
            			// The object is tested through its string form. An empty object "{}" has a
            			// non-empty string form, so it still produces an AppInfo whose fields are
            			// all unset.
            			if (StringUtils.isValid(""+adItemObj)) {
            				AppInfo adItem2 = new AppInfo();
            				
            				adItem2.setReqId(response.getReqId());
            				// The detail item gets the caller's id like the list items, so the
            				// screen can match it to the request.
            				adItem2.setId(adItem.getId());
							if (!adItemObj.isNull("adid")) {
								adItem2.setAdId(adItemObj.getString("adid"));
							}
							if (!adItemObj.isNull("admodtime")) {
								adItem2.setAdModTime(adItemObj.getString("admodtime"));
							}
							if (!adItemObj.isNull("appicon")) {
								adItem2.setAppIcon(adItemObj.getString("appicon"));
							}
							if (!adItemObj.isNull("appname")) {
								String p_name = adItemObj.getString("appname");
								if (StringUtils.isPresent(p_name)) {
									p_name = java.net.URLDecoder.decode(p_name, AppContext.getInstance().encoding);
								}
								adItem2.setAppName(p_name);
							}
							if (!adItemObj.isNull("appversion")) {
								adItem2.setAppVersion(adItemObj.getString("appversion"));
							}
							if (!adItemObj.isNull("apppackagename")) {
								adItem2.setAppPackageName(adItemObj.getString("apppackagename"));
							}
							if (!adItemObj.isNull("appcode")) {
								if (StringUtils.isPresent(adItemObj.getString("appcode"))) {
									adItem2.setAppCode(adItemObj.getLong("appcode"));
								} else {
									adItem2.setAppCode(0);
								}
							}
							if (!adItemObj.isNull("applink")) {
								adItem2.setAppLink(adItemObj.getString("applink"));
							}
							
							if (!adItemObj.isNull("appsize")) {
								adItem2.setAppSize(adItemObj.getString("appsize"));
							}
							if (!adItemObj.isNull("appstar")) {
								adItem2.setAppStar(adItemObj.getString("appstar"));
							}
							if (!adItemObj.isNull("appdownloadnum")) {
								adItem2.setAppDownloadNum(adItemObj.getString("appdownloadnum"));
							}
							// The detail item also reads content, imageurl, appdevelop and
							// appshare, which the list sections skip. content and appshare are
							// URL-decoded; the other two are stored raw.
							if (!adItemObj.isNull("content")) {
								String p_content = adItemObj.getString("content");
								if (StringUtils.isPresent(p_content)) {
									p_content = java.net.URLDecoder.decode(p_content, AppContext.getInstance().encoding);
								}
								adItem2.setContent(p_content);
							}
							
							if (!adItemObj.isNull("imageurl")) {
								adItem2.setImageUrl(adItemObj.getString("imageurl"));
							}
							if (!adItemObj.isNull("appdevelop")) {
								adItem2.setAppDevelop(adItemObj.getString("appdevelop"));
							}
							// appshare goes through the same presence test and decode as the other
							// text fields before being stored.
							if (!adItemObj.isNull("appshare")) {
								String sharePrefix = adItemObj.getString("appshare");
								if (StringUtils.isPresent(sharePrefix)) {
									sharePrefix = java.net.URLDecoder.decode(sharePrefix, AppContext.getInstance().encoding);
								}
								adItem2.setAppShare(sharePrefix);
							}
            				
            				// Only reached when "p" was present, so without it getAdItem below
            				// sees no item from this reply.
            				response.setAdItem(adItem2);
            			}
            		}
            	}
            	// The "empty" check looks at the recommend list stored on the response. When the
            	// code was not "100", no recommend list has been filled, so this always sets code
            	// 200.
            	if (response.getRecomList() == null || response.getRecomList().size() == 0) {// 集合元素为空
        			resCode = "200";
        			response.setCode(resCode);
        			response.setMsg("无详情推荐位数据记录");
        		}
            	// Runs after the recommend check and overwrites its result. A reply with neither
            	// recommendations nor a detail item therefore ends with 101003, not 200. When both
            	// are present, the server's code and msg are kept.
            	if (response.getAdItem() == null) {// 无详情数据记录
            		resCode = "101003";
        			response.setCode(resCode);
        			response.setMsg("无详情数据记录");
				}
			} catch (JSONException e) {
				// Both catch blocks set the same code and message, so a caller cannot tell a JSON
				// error from an unknown charset. Fields set before the failure stay on the
				// response.
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("广告详情数据-读取失败");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("广告详情数据-读取失败");
    		}
    	} else {
    		// Reached only when the input text fails isValid; no JSON is touched.
    		resCode = "201001";
			response.setCode(resCode);
			response.setMsg("获取广告详情数据失败，网络连接不稳定或服务器未启动。");
    	}
		// Returns a response for every path that ends normally, including JSON and charset
		// failures.
		return response;
	}
	
	/**
	 * 获取菜单列表、推荐位列表和广告列表
	 * @param jsonStr
	 * @return AdResponse
	 */
	public AdResponse parseMenuList(Context context ,String jsonStr) {
		// Parses the home reply in three parts. The menu tree comes from "p_menu" with nested
		// "p_submenu". Recommend groups from "p_recom" are split by type into the banner and app
		// lists. Ads come from "p". Server hints and the tid are saved to the "userLogin"
		// preferences before any list is built, so those writes happen even when the code is not
		// "100" or later parsing fails.
		util.logInfo(tag, "----getMenuList jsonStr---->" + jsonStr);
		AdResponse response = new AdResponse();
		String resCode = "";
		//公共
		List<AppInfo> adList = new ArrayList<AppInfo>();
		// Flat list in which each top menu is followed directly by its own submenus.
		List<AppInfo> menuList = new ArrayList<AppInfo>();
		// Reassigned for every recommend group, so after the loop it points at the last group's
		// list.
		List<AppInfo> recomList = new ArrayList<AppInfo>();
		if (StringUtils.isValid(jsonStr)) {
			try {
				if (util.getOsvsdk(context).equals("7")) {
					jsonStr = jsonStr.replaceAll("\n", "");
				}
				JSONObject objects = new JSONObject(jsonStr);
				
				if (!objects.isNull("code")) {
					resCode = objects.getString("code");response.setCode(resCode);
				}
				if (!objects.isNull("msg")) {
					response.setMsg(objects.getString("msg"));
				}
				if (!objects.isNull("datasize")) {
					response.setDataSize(objects.getString("datasize"));
				}
				if (!objects.isNull("pagesize")) {
					response.setPageSize(objects.getString("pagesize"));
				}
				
				// Mode 0 is Context.MODE_PRIVATE. The editor is opened for every parsed reply but
				// committed only once, after the hint keys are put.
				SharedPreferences myLogin = context.getSharedPreferences("userLogin", 0);
				SharedPreferences.Editor editor=myLogin.edit();
				// When "tid" is present it is stored with username, m and appid from
				// DownloadCache, replacing earlier values. Unlike parseAdList, there is no check
				// for an already stored tid.
				if (!objects.isNull("tid")) {
					response.setTid(objects.getString("tid"));
					
					editor.putString("tid", objects.getString("tid"));//TID
					editor.putString("username", DownloadCache.username);
					editor.putString("m", DownloadCache.m);
					editor.putString("appid", DownloadCache.appid);
				}
				if (!objects.isNull("reqid")) {
					response.setReqId(objects.getString("reqid"));
				}
				
				// Each hint defaults to "" and is decoded only when present. All four preference
				// keys below are always written, so a reply lacking one clears the stored value to
				// "".
				String hint = "";
				if (!objects.isNull("sugghint")) {
					hint = objects.getString("sugghint");
					if (StringUtils.isPresent(hint)) {
						hint = java.net.URLDecoder.decode(hint, AppContext.getInstance().encoding);
					}
					
				}
				String linkhint = "";
				if (!objects.isNull("linkhint")) {
					linkhint = objects.getString("linkhint");
					if (StringUtils.isPresent(linkhint)) {
						linkhint = java.net.URLDecoder.decode(linkhint, AppContext.getInstance().encoding);
					}
				}
				String remark = "";
				if (!objects.isNull("remark")) {
					remark = objects.getString("remark");
					if (StringUtils.isPresent(remark)) {
						remark = java.net.URLDecoder.decode(remark, AppContext.getInstance().encoding);
					}
				}
				String commentButtonText = "";
				if (!objects.isNull("comment_button_text")) {
					commentButtonText = objects.getString("comment_button_text");
					if (StringUtils.isPresent(commentButtonText)) {
						commentButtonText = java.net.URLDecoder.decode(commentButtonText, AppContext.getInstance().encoding);
					}
				}
				
				editor.putString("feedback_sugghint", hint);//意见反馈
				editor.putString("feedback_linkhint", linkhint);//联系方式
				editor.putString("feedback_remark", remark);//备注
				editor.putString("comment_button_text", commentButtonText);//评论项目的文本
				
				// commit() writes synchronously before the code test. Hints and tid are saved even
				// for a non-"100" reply and even if menu or ad parsing later throws.
				editor.commit();
				
            	// Menus, recommend groups and ads are read only for code "100". The closing checks
            	// run for every parsed reply.
            	if(resCode.equals("100")) {
            		//菜单
            		if(!objects.isNull("p_menu")) {
            			JSONArray p_menuArray = objects.getJSONArray("p_menu");
            			int count = p_menuArray.length();
            			for (int i = 0; i < count; i++) {
            				AppInfo adItem2 = new AppInfo();
            				
            				// Top-level menu entries carry id, icon, icon_down and a URL-decoded
            				// name; no app fields.
            				JSONObject p_menu = p_menuArray.getJSONObject(i);
            				adItem2.setReqId(response.getReqId());
            				if (!p_menu.isNull("id")) {
								adItem2.setId(p_menu.getString("id"));
							}
							if (!p_menu.isNull("icon")) {
								adItem2.setIcon(p_menu.getString("icon"));
							}
							if (!p_menu.isNull("icon_down")) {
								adItem2.setIconDown(p_menu.getString("icon_down"));
							}
							if (!p_menu.isNull("name")) {
								String p_name = p_menu.getString("name");
								if (StringUtils.isPresent(p_name)) {
									p_name = java.net.URLDecoder.decode(p_name, AppContext.getInstance().encoding);
								}
								adItem2.setName(p_name);
							}
							
							// parentId "0" marks a top-level entry, while children take their
							// parent's id, so the tree can be rebuilt from the flat list.
							adItem2.setParentId("0");//顶级菜单的父ID为0
							adItem2.setSortOrder(i);
							
							menuList.add(adItem2);
            				
            				if(!p_menu.isNull("p_submenu")) {
            					// Submenus are added right after their parent and before the next
            					// top-level entry, which keeps each parent ahead of its children
            					// in menuList.
            					JSONArray p_submenuArray = p_menu.getJSONArray("p_submenu");
            					int count2 = p_submenuArray.length();
            					for (int j = 0; j < count2; j++) {
            						AppInfo adItem3 = new AppInfo();
            						
            						JSONObject p_submenu = p_submenuArray.getJSONObject(j);
            						adItem3.setReqId(response.getReqId());
            						if (!p_submenu.isNull("id")) {
            							adItem3.setId(p_submenu.getString("id"));
									}
            						if (!p_submenu.isNull("icon")) {
            							adItem3.setIcon(p_submenu.getString("icon"));
									}
            						if (!p_submenu.isNull("icon_down")) {
            							adItem3.setIconDown(p_submenu.getString("icon_down"));
									}
            						if (!p_submenu.isNull("name")) {
        								String p_name = p_submenu.getString("name");
        								if (StringUtils.isPresent(p_name)) {
        									p_name = java.net.URLDecoder.decode(p_name, AppContext.getInstance().encoding);
        								}
        								adItem3.setName(p_name);
        							}
            						
            						adItem3.setParentId(adItem2.getId());//依赖父ID
            						// sortOrder is i + j, so values repeat across levels. Menu 0
            						// gets 0 and its submenus 0 and 1; menu 1 gets 1 and its
            						// submenus 1 and 2. Only position in menuList tells such
            						// entries apart.
            						adItem3.setSortOrder(i+j);
                					
                					menuList.add(adItem3);
								}
            				}
            			}
            		}
            		// Set whenever the code is "100"; when "p_menu" is absent the stored list is
            		// empty.
            		response.setMenuList(menuList);
            		
            		//推荐列表
            		if(!objects.isNull("p_recom")) {
            			JSONArray p_recomArray = objects.getJSONArray("p_recom");
            			int count = p_recomArray.length();
            			for (int i = 0; i < count; i++) {
            				// newResCode holds the group's type, not a response code. The image
            				// and time strings are copied onto every item of the group.
            				String newResCode = "";
            				String p_recom_img = "";
            				String p_recom_time = "";
            				// New list per group, so the banner and app groups never share one
            				// list object.
            				recomList = new ArrayList<AppInfo>();
            				
            				// Each array element is one group, with its own type, image, time and
            				// content array.
            				JSONObject p_recom = p_recomArray.getJSONObject(i);//单个推荐位
            				if (!p_recom.isNull("p_recom_img")) {
    							p_recom_img = p_recom.getString("p_recom_img");
    						}
            				if (!p_recom.isNull("p_recom_type")) {
            					newResCode = p_recom.getString("p_recom_type");
    						}
            				if (!p_recom.isNull("p_recom_time")) {
            					p_recom_time = p_recom.getString("p_recom_time");
    						}
            				
            				if(!p_recom.isNull("p_recom_content")) {
            					JSONArray p_recom_contentArray = p_recom.getJSONArray("p_recom_content");
            					int count2 = p_recom_contentArray.length();
                    			for (int j = 0; j < count2; j++) {
                    				AppInfo adItem3 = new AppInfo();
                    				
                    				JSONObject p_recom_content = p_recom_contentArray.getJSONObject(j);//单个推荐位列表
                    				adItem3.setReqId(response.getReqId());
                    				// Each item gets the group's image and time, or "" when the
                    				// group lacks them.
                    				adItem3.setRecomImg(p_recom_img);
                    				adItem3.setRecomTime(p_recom_time);
                    				
                    				if (!p_recom_content.isNull("adclicktype")) {
                    					adItem3.setAdClickType(p_recom_content.getString("adclicktype"));
        							}
                    				if (!p_recom_content.isNull("adid")) {
                    					adItem3.setAdId(p_recom_content.getString("adid"));
        							}
        							if (!p_recom_content.isNull("admodtime")) {
        								adItem3.setAdModTime(p_recom_content.getString("admodtime"));
        							}
        							if (!p_recom_content.isNull("appicon")) {
        								adItem3.setAppIcon(p_recom_content.getString("appicon"));
        							}
        							if (!p_recom_content.isNull("appname")) {
        								String p_name = p_recom_content.getString("appname");
        								if (StringUtils.isPresent(p_name)) {
        									p_name = java.net.URLDecoder.decode(p_name, AppContext.getInstance().encoding);
        								}
        								adItem3.setAppName(p_name);
        							}
        							if (!p_recom_content.isNull("appversion")) {
        								adItem3.setAppVersion(p_recom_content.getString("appversion"));
        							}
        							if (!p_recom_content.isNull("apppackagename")) {
        								adItem3.setAppPackageName(p_recom_content.getString("apppackagename"));
        							}
        							if (!p_recom_content.isNull("appcode")) {
        								if (StringUtils.isPresent(p_recom_content.getString("appcode"))) {
        									adItem3.setAppCode(p_recom_content.getLong("appcode"));
        								} else {
        									adItem3.setAppCode(0);
        								}
        							}
        							if (!p_recom_content.isNull("applink")) {
        								adItem3.setAppLink(p_recom_content.getString("applink"));
        							}
        							if (!p_recom_content.isNull("appsize")) {
        								adItem3.setAppSize(p_recom_content.getString("appsize"));
        							}
        							if (!p_recom_content.isNull("appstar")) {
        								adItem3.setAppStar(p_recom_content.getString("appstar"));
        							}
        							if (!p_recom_content.isNull("appdownloadnum")) {
        								adItem3.setAppDownloadNum(p_recom_content.getString("appdownloadnum"));
        							}
        							
        							recomList.add(adItem3);
                    			}
                    			// Type "recom_banner" fills the banner list and "recom_app" the
                    			// recommend list; any other type is dropped. When two groups share
                    			// a type, the later one replaces the earlier. A group without
                    			// "p_recom_content" sets nothing.
                    			if (newResCode.equals("recom_banner")) {
                    				response.setBannerList(recomList);// banner位置
								} else if (newResCode.equals("recom_app")) {
									response.setRecomList(recomList);// app推荐位置
								}
            				}
            			}
            			
            		}
            		
            		//广告对象
            		if(!objects.isNull("p")) {
            			// "p" is an array here, unlike parseAdDetail where it is one object; a
            			// plain object makes getJSONArray throw JSONException.
            			JSONArray p_Array = objects.getJSONArray("p");
            			int count = p_Array.length();
            			for (int i = 0; i < count; i++) {
            				AppInfo adItem2 = new AppInfo();
            				
            				JSONObject adItemObj = p_Array.getJSONObject(i);
            				adItem2.setReqId(response.getReqId());
            				// score and slogan are URL-decoded like names; the remaining app
            				// fields follow the same rules as the recommend items.
            				if (!adItemObj.isNull("score")) {
            					String score = adItemObj.getString("score");
								if (StringUtils.isPresent(score)) {
									score = java.net.URLDecoder.decode(score, AppContext.getInstance().encoding);
								}
								adItem2.setScore(score);
							}
            				
            				if (!adItemObj.isNull("slogan")) {
            					String slogan = adItemObj.getString("slogan");
								if (StringUtils.isPresent(slogan)) {
									slogan = java.net.URLDecoder.decode(slogan, AppContext.getInstance().encoding);
								}
								adItem2.setSlogan(slogan);
							}
							if (!adItemObj.isNull("adid")) {
								adItem2.setAdId(adItemObj.getString("adid"));
							}
							if (!adItemObj.isNull("admodtime")) {
								adItem2.setAdModTime(adItemObj.getString("admodtime"));
							}
							if (!adItemObj.isNull("appicon")) {
								adItem2.setAppIcon(adItemObj.getString("appicon"));
							}
							if (!adItemObj.isNull("appname")) {
								String p_name = adItemObj.getString("appname");
								if (StringUtils.isPresent(p_name)) {
									p_name = java.net.URLDecoder.decode(p_name, AppContext.getInstance().encoding);
								}
								adItem2.setAppName(p_name);
							}
							if (!adItemObj.isNull("appversion")) {
								adItem2.setAppVersion(adItemObj.getString("appversion"));
							}
							if (!adItemObj.isNull("apppackagename")) {
								adItem2.setAppPackageName(adItemObj.getString("apppackagename"));
							}
							if (!adItemObj.isNull("appcode")) {
								if (StringUtils.isPresent(adItemObj.getString("appcode"))) {
									adItem2.setAppCode(adItemObj.getLong("appcode"));
								} else {
									adItem2.setAppCode(0);
								}
							}
							if (!adItemObj.isNull("applink")) {
								adItem2.setAppLink(adItemObj.getString("applink"));
							}
							if (!adItemObj.isNull("appsize")) {
								adItem2.setAppSize(adItemObj.getString("appsize"));
							}
							if (!adItemObj.isNull("appstar")) {
								adItem2.setAppStar(adItemObj.getString("appstar"));
							}
							if (!adItemObj.isNull("appdownloadnum")) {
								adItem2.setAppDownloadNum(adItemObj.getString("appdownloadnum"));
							}
							
							adList.add(adItem2);
            			}
            			// Stores the same list object that the closing check reads through the
            			// local adList.
            			response.setAdList(adList);
            		}
            	}
            	// The four checks run in order, and each overwrites code and msg, so the last
            	// failing one decides. With menus and recommendations but an empty "p", the code
            	// goes 300, then 101003, and ends at 101003. A reply with no menu ends at 101002
            	// whatever else is missing.
            	if (response.getRecomList() == null || response.getRecomList().size() == 0) {// 推荐位集合为空
        			resCode = "200";
        			response.setCode(resCode);
        			response.setMsg("无推荐位数据记录");
        		}
            	if (response.getAdList() == null || response.getAdList().size() == 0) { // 集合元素为空
        			resCode = "300";
        			response.setCode(resCode);
        			response.setMsg("无推荐位数据记录");
        		}
            	// The local list is empty whenever "p" is absent or empty or the code was not
            	// "100".
            	if (adList == null || adList.size() == 0) {// 数据元素为空
        			resCode = "101003";
        			response.setCode(resCode);
        			response.setMsg("无列表数据记录");
        		}
            	// menuList is created at the start, so only its size decides this last check.
            	if (menuList == null || menuList.size() == 0) { // 菜单为空
        			resCode = "101002";
        			response.setCode(resCode);
        			response.setMsg("无菜单数据记录");
        		}
			} catch (JSONException e) {
				// Preference writes and fields set before the failure are kept; only code and msg
				// are replaced.
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("广告列表数据-读取失败");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("广告列表数据-读取失败");
    		}
    	} else {
    		// Reached only when isValid rejects the text. Nothing is parsed and no preference is
    		// written.
    		resCode = "201001";
			response.setCode(resCode);
			response.setMsg("获取广告列表数据失败，网络连接不稳定或服务器未启动。");
    	}
		return response;
	}
	
	/**
	 * 获取经纬度对应的实际地址
	 * @param jsonStr
	 * @return AdResponse
	 */
	public AdResponse parseBannerAddress(Context context ,String jsonStr, double lat, double lng) {
		// Turns a geocoding-style reply (status, results, address_components, types, short_name,
		// formatted_address) into one AppInfo with region names and an address. The code starts as
		// "100" and changes only on invalid input or a JSON error. A status other than "ok" (any
		// case) still returns "100" with an item holding only lat and lng.
		util.logInfo(tag, "----getAddress jsonStr---->" + jsonStr);
		AdResponse response = new AdResponse();
		// Success is assumed up front instead of being read from the reply, as every other parser
		// here does.
		String resCode = "100";
		response.setCode(resCode);
		response.setMsg("成功");
		
		//公共
		AppInfo adItem = new AppInfo();
		// These coordinates survive only when no result is examined. The loop below replaces
		// adItem with a fresh AppInfo that lacks them.
		adItem.setLatitude(lat);
		adItem.setLongitude(lng);
		
		if (StringUtils.isValid(jsonStr)) {
			try {
				if (util.getOsvsdk(context).equals("7")) {
					jsonStr = jsonStr.replaceAll("\n", "");
				}
				JSONObject objects = new JSONObject(jsonStr);
				
				String statusStr = "";
				if (!objects.isNull("status")) {
					statusStr = objects.getString("status");
				}
				// equalsIgnoreCase lets "OK" and "ok" both match. A missing status leaves "" and
				// skips the results.
				if (statusStr.equalsIgnoreCase("ok")) {
					if(!objects.isNull("results")) {
            			JSONArray p_Array = objects.getJSONArray("results");
            			int count = p_Array.length();
            			// Declared outside the loop and reused for each address component. A types
            			// array without exactly two entries leaves the previous pair in place, and
            			// that pair is matched instead.
            			String componentTypes = "";
            			String p_type = "";
            			for (int i = 0; i < count; i++) {
            				adItem = new AppInfo();
            				
            				JSONObject adItemObj = p_Array.getJSONObject(i);
            				if (!adItemObj.isNull("types")) {
            					JSONArray  componentArray = adItemObj.getJSONArray("types");
            					// Only a types array of exactly two entries is read. With one or
            					// three entries the pair stays "", so the sublocality test below
            					// fails.
            					if (componentArray != null && componentArray.length() == 2) {
            						componentTypes = (String)componentArray.get(0);
            						p_type = (String)componentArray.get(1);
            					}
							}
            				
            				// The result must be typed sublocality and political, in either order.
            				// Otherwise no components are read, though formatted_address still is.
            				if ((componentTypes.equalsIgnoreCase("sublocality") && p_type.equalsIgnoreCase("political"))
                					|| (componentTypes.equalsIgnoreCase("political") && p_type.equalsIgnoreCase("sublocality"))) {
                				if (!adItemObj.isNull("address_components")) {
        							JSONArray componentArray = adItemObj.getJSONArray("address_components");		  
        							
        							if (componentArray != null) {
        								int componentcCunt = componentArray.length();
                    					for (int j = 0; j < componentcCunt; j++) {
                    						JSONObject component = componentArray.getJSONObject(j);
                    						
                    						if (component != null && !component.isNull("types")) {
                    							JSONArray typeCstArray = component.getJSONArray("types");
												// The same two-entry rule applies to each component;
												// on any other length, the previous component's pair
												// is tested again.
												if (typeCstArray.length() == 2) {
													componentTypes = (String)typeCstArray.get(0);
													p_type = (String)typeCstArray.get(1);
												}
                    							// Three levels are matched, each paired with
                    							// political in either order:
                    							// administrative_area_level_1 to admin area,
                    							// locality to locality, sublocality to sublocality.
                    							// Each takes short_name. For example, a component
                    							// typed ["locality","political"] sets locality from
                    							// its short_name.
                    							if ((componentTypes.equalsIgnoreCase("administrative_area_level_1") && p_type.equalsIgnoreCase("political"))
                                    					|| (componentTypes.equalsIgnoreCase("political") && p_type.equalsIgnoreCase("administrative_area_level_1"))) {// 同时含有"ADMINISTRATIVE_AREA_LEVEL_1"和"政治性"
												if (component != null && (!component.isNull("short_name"))) {
													adItem.setAdminArea(component.getString("short_name"));
												}
											} else if ((componentTypes.equalsIgnoreCase("locality") && p_type.equalsIgnoreCase("political"))
                                    					|| (componentTypes.equalsIgnoreCase("political") && p_type.equalsIgnoreCase("locality"))) {// 同时含有"LOCALITY"和"政治性"
												if (component != null && (!component.isNull("short_name"))) {
													adItem.setLocality(component.getString("short_name"));
												}
											} else if ((componentTypes.equalsIgnoreCase("sublocality") && p_type.equalsIgnoreCase("political"))
                                    					|| (componentTypes.equalsIgnoreCase("political") && p_type.equalsIgnoreCase("sublocality"))) {// 同时含有"SUBLOCALITY"和"政治性"
												if (component != null && (!component.isNull("short_name"))) {
													adItem.setSubLocality(component.getString("short_name"));
												}
											}
                    						}
                					    }
            						} 
            					} 
							}
							// Read for the examined result whether or not its types matched.
							if (!adItemObj.isNull("formatted_address")) {
								adItem.setFormattedAddress(adItemObj.getString("formatted_address"));
							}
            				
            				// The break ends the loop after one pass, so only the first element of
            				// "results" is ever used.
            				break;
            			}
            		}
				}
				
				// Set on every path that reaches here, including a status other than "ok".
				response.setAdItem(adItem);
				
            	if (response.getAdItem() == null) {// 数据元素为空
        			resCode = "101003";
        			response.setCode(resCode);
        			response.setMsg("无数据记录");
        		}
			} catch (JSONException e) {
				// Only JSONException is caught, because this method decodes nothing.
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("获取横幅banner列表数据-读取失败");
			}
    	} else {
    		resCode = "201001";
			response.setCode(resCode);
			response.setMsg("获取横幅banner列表数据失败，网络连接不稳定或服务器未启动。");
    	}
		return response;
	}
	
	/**
	 * 获取广告列表（含推荐位）
	 * @param jsonStrDF
	 * @param jsonStr
	 * @return AdResponse
	 */
	public AdResponse parseAdList(Context context, String jsonStrDF, String jsonStr) {
		// Parses a list page. Recommend groups from "p_recom" go to the banner or recommend list
		// by type, and ads from "p" go to the ad list. The tid is saved to preferences only when
		// none is stored yet.
		util.logInfo(tag, "----getADList jsonStr---->" + jsonStr);
		AdResponse response = new AdResponse();
		String resCode = "";
		//公共
		List<AppInfo> adList = new ArrayList<AppInfo>();
		// Kept apart from adList, which the recommend groups reuse, so the ads never mix with a
		// group's items.
		List<AppInfo> adList2 = new ArrayList<AppInfo>();//广告列表
		if (StringUtils.isValid(jsonStr)) {
			try {
				if (util.getOsvsdk(context).equals("7")) {
					jsonStr = jsonStr.replaceAll("\n", "");
				}
				JSONObject objects = new JSONObject(jsonStr);
				
				if (!objects.isNull("code")) {
					resCode = objects.getString("code");response.setCode(resCode);
				}
				if (!objects.isNull("msg")) {
					response.setMsg(objects.getString("msg"));
				}
				if (!objects.isNull("datasize")) {
					response.setDataSize(objects.getString("datasize"));
				}
				if (!objects.isNull("pagesize")) {
					response.setPageSize(objects.getString("pagesize"));
				}
				if (!objects.isNull("tid")) {
					response.setTid(objects.getString("tid"));
					
					// Writes the reply's tid and the DownloadCache values only when the stored
					// "tid" fails StringUtils.isPresent. Once one is saved, later tids still go on
					// the response but are not written. The commit sits inside this branch, so
					// nothing is written otherwise.
					SharedPreferences myLogin=context.getSharedPreferences("userLogin", 0);
					if(!(StringUtils.isPresent(myLogin.getString("tid", "")))) {
						SharedPreferences.Editor editor=myLogin.edit();
						editor.putString("tid", objects.getString("tid"));//TID
						editor.putString("username", DownloadCache.username);
						editor.putString("m", DownloadCache.m);
						editor.putString("appid", DownloadCache.appid);
						editor.commit();
					}
				}
				if (!objects.isNull("reqid")) {
					response.setReqId(objects.getString("reqid"));
				}
				
            	if(resCode.equals("100")) {
            		//推荐列表
            		if(!objects.isNull("p_recom")) {
            			JSONArray p_recomArray = objects.getJSONArray("p_recom");
            			int count = p_recomArray.length();
            			for (int i = 0; i < count; i++) {
            				String newResCode = "";
            				String p_recom_img = "";
            				String p_recom_time = "";
            				// A fresh list per group, so each banner or recommend list stored on
            				// the response is a separate object.
            				adList = new ArrayList<AppInfo>();
            				
            				JSONObject p_recom = p_recomArray.getJSONObject(i);//单个推荐位
            				if (!p_recom.isNull("p_recom_img")) {
    							p_recom_img = p_recom.getString("p_recom_img");
    						}
                    		if (!p_recom.isNull("p_recom_type")) {
            					newResCode = p_recom.getString("p_recom_type");
    						}
                    		if (!p_recom.isNull("p_recom_time")) {
                    			p_recom_time = p_recom.getString("p_recom_time");
    						}
                    		
            				if(!p_recom.isNull("p_recom_content")) {
            					JSONArray p_recom_contentArray = p_recom.getJSONArray("p_recom_content");
            					int count2 = p_recom_contentArray.length();
                    			for (int j = 0; j < count2; j++) {
                    				AppInfo adItem3 = new AppInfo();
                    				
                    				JSONObject p_recom_content = p_recom_contentArray.getJSONObject(j);//单个推荐位列表
                    				adItem3.setReqId(response.getReqId());
                    				adItem3.setRecomImg(p_recom_img);
                    				adItem3.setRecomTime(p_recom_time);
                    				
                    				if (!p_recom_content.isNull("adid")) {
                    					adItem3.setAdId(p_recom_content.getString("adid"));
        							}
        							if (!p_recom_content.isNull("admodtime")) {
        								adItem3.setAdModTime(p_recom_content.getString("admodtime"));
        							}
        							if (!p_recom_content.isNull("appicon")) {
        								adItem3.setAppIcon(p_recom_content.getString("appicon"));
        							}
        							if (!p_recom_content.isNull("appname")) {
        								String p_name = p_recom_content.getString("appname");
        								if (StringUtils.isPresent(p_name)) {
        									p_name = java.net.URLDecoder.decode(p_name, AppContext.getInstance().encoding);
        								}
        								adItem3.setAppName(p_name);
        							}
        							if (!p_recom_content.isNull("appversion")) {
        								adItem3.setAppVersion(p_recom_content.getString("appversion"));
        							}
        							if (!p_recom_content.isNull("apppackagename")) {
        								adItem3.setAppPackageName(p_recom_content.getString("apppackagename"));
        							}
        							if (!p_recom_content.isNull("appcode")) {
        								if (StringUtils.isPresent(p_recom_content.getString("appcode"))) {
        									adItem3.setAppCode(p_recom_content.getLong("appcode"));
        								} else {
        									adItem3.setAppCode(0);
        								}
        							}
        							if (!p_recom_content.isNull("applink")) {
        								adItem3.setAppLink(p_recom_content.getString("applink"));
        							}
        							if (!p_recom_content.isNull("appsize")) {
        								adItem3.setAppSize(p_recom_content.getString("appsize"));
        							}
        							if (!p_recom_content.isNull("appstar")) {
        								adItem3.setAppStar(p_recom_content.getString("appstar"));
        							}
        							if (!p_recom_content.isNull("appdownloadnum")) {
        								adItem3.setAppDownloadNum(p_recom_content.getString("appdownloadnum"));
        							}
        							
        							if (!p_recom_content.isNull("adclicktype")) {
        								adItem3.setAdClickType(p_recom_content.getString("adclicktype"));
        							}
        							
        							adList.add(adItem3);
                    			}
                    			// Same routing as parseMenuList: banner, app, or dropped, with a
                    			// later group of the same type replacing the earlier one.
                    			if (newResCode.equals("recom_banner")) {
                    				response.setBannerList(adList);// banner位置
								} else if (newResCode.equals("recom_app")) {
									response.setRecomList(adList);// app推荐位置
								}
            				}
            			}
            			
            		}
            		
                    	//广告位列表
                    	if(!objects.isNull("p")) {
        					// Each ad gets reqid, a decoded score and slogan, and the standard app
        					// fields; appcode follows the same presence-then-getLong rule.
        					JSONArray adItemArray = objects.getJSONArray("p");
        					int count = adItemArray.length();
        					for (int i = 0; i < count; i++) {
        						AppInfo adItem2 = new AppInfo();
        						JSONObject adItemObj = adItemArray.getJSONObject(i);
        						
        						adItem2.setReqId(response.getReqId());
        						if (!adItemObj.isNull("score")) {
    								String score = adItemObj.getString("score");
    								if (StringUtils.isPresent(score)) {
    									score = java.net.URLDecoder.decode(score, AppContext.getInstance().encoding);
    								}
    								adItem2.setScore(score);
    							}
        						if (!adItemObj.isNull("slogan")) {
        							String slogan = adItemObj.getString("slogan");
    								if (StringUtils.isPresent(slogan)) {
    									slogan = java.net.URLDecoder.decode(slogan, AppContext.getInstance().encoding);
    								}
    								adItem2.setSlogan(slogan);
    							}
        						if (!adItemObj.isNull("adid")) {
									adItem2.setAdId(adItemObj.getString("adid"));
								}
        						if (!adItemObj.isNull("admodtime")) {
									adItem2.setAdModTime(adItemObj.getString("admodtime"));
								}
        						if (!adItemObj.isNull("appicon")) {
									adItem2.setAppIcon(adItemObj.getString("appicon"));
								}
        						if (!adItemObj.isNull("appname")) {
									String p_name = adItemObj.getString("appname");
									if (StringUtils.isPresent(p_name)) {
										p_name = java.net.URLDecoder.decode(p_name, AppContext.getInstance().encoding);
									}
									adItem2.setAppName(p_name);
								}
        						if (!adItemObj.isNull("appversion")) {
									adItem2.setAppVersion(adItemObj.getString("appversion"));
								}
        						if (!adItemObj.isNull("apppackagename")) {
        							adItem2.setAppPackageName(adItemObj.getString("apppackagename"));
								}
        						if (!adItemObj.isNull("appcode")) {
        							if (StringUtils.isPresent(adItemObj.getString("appcode"))) {
    									adItem2.setAppCode(adItemObj.getLong("appcode"));
    								} else {
    									adItem2.setAppCode(0);
    								}
								}
        						if (!adItemObj.isNull("applink")) {
        							adItem2.setAppLink(adItemObj.getString("applink"));
								}
        						if (!adItemObj.isNull("appsize")) {
        							adItem2.setAppSize(adItemObj.getString("appsize"));
								}
        						if (!adItemObj.isNull("appstar")) {
        							adItem2.setAppStar(adItemObj.getString("appstar"));
								}
        						if (!adItemObj.isNull("appdownloadnum")) {
        							adItem2.setAppDownloadNum(adItemObj.getString("appdownloadnum"));
								}
        						
        						adList2.add(adItem2);
        					}

        					response.setAdList(adList2);
                    }
            	}
            	// Each check overwrites the one before. With recommendations but no ads, the code
            	// goes 300, then 101003, and ends at 101003. With ads but no "recom_app" group, it
            	// becomes 200 and stays, since the later checks pass.
            	if (response.getRecomList() == null || response.getRecomList().size() == 0) {// 推荐位集合为空
        			resCode = "200";
        			response.setCode(resCode);
        			response.setMsg("无推荐位数据记录");
        		}
            	if (response.getAdList() == null || response.getAdList().size() == 0) { // 集合元素为空
        			resCode = "300";
        			response.setCode(resCode);
        			response.setMsg("无推荐位数据记录");
        		}
            	// adList2 is empty whenever "p" is absent or empty or the code was not "100", so
            	// such replies always end at 101003.
            	if (adList2 == null || adList2.size() == 0) {// 数据元素为空
            		resCode = "101003";
        			response.setCode(resCode);
        			response.setMsg("无列表数据记录");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("广告列表数据-读取失败");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("广告列表数据-读取失败");
    		}
    	} else {
    		resCode = "201001";
			response.setCode(resCode);
			response.setMsg("获取广告列表数据失败，网络连接不稳定或服务器未启动。");
    	}
    	
		return response;
	}
	
	/**
	 * 查看评论列表
	 * @param adItem
	 * @param jsonStr
	 * @return AdResponse
	 */
	public AdResponse parseAdCommentList(Context context, AppInfo adItem, String jsonStr) {
		// Reads one page of comments for the ad passed in. Each comment item copies the page's
		// averstar, the response's tid and the caller's adId, so adItem must be non-null when "p"
		// has entries. Page size and data size are copied onto the response for paging.
		util.logInfo(tag, "----getADCommentList jsonStr---->" + jsonStr);
		AdResponse response = new AdResponse();
		String resCode = "";
		//公共
		List<AppInfo> adList = new ArrayList<AppInfo>();
		if (StringUtils.isValid(jsonStr)) {
			try {
				if (util.getOsvsdk(context).equals("7")) {
					jsonStr = jsonStr.replaceAll("\n", "");
				}
				JSONObject objects = new JSONObject(jsonStr);
				
				if (!objects.isNull("code")) {
					resCode = objects.getString("code");response.setCode(resCode);
				}
				if (!objects.isNull("msg")) {
					response.setMsg(objects.getString("msg"));
				}
				if (!objects.isNull("datasize")) {
					response.setDataSize(objects.getString("datasize"));
				}
				if (!objects.isNull("pagesize")) {
					response.setPageSize(objects.getString("pagesize"));
				}
				// Read before the list so every comment item can copy the average star value.
				if (!objects.isNull("averstar")) {
					response.setAverStar(objects.getString("averstar"));
				}
				
            	if(resCode.equals("100")) {
            		//评论列表
					if(!objects.isNull("p")) {
						JSONArray adItemArray = objects.getJSONArray("p");
						int count = adItemArray.length();
						for (int i = 0; i < count; i++) {
							AppInfo adItem2 = new AppInfo();
							JSONObject adItemObj = adItemArray.getJSONObject(i);
							// Copies values from the response rather than the element, so every
							// comment on the page shares them.
							adItem2.setAverStar(response.getAverStar());
							adItem2.setTid(response.getTid());
							adItem2.setAdId(adItem.getAdId());
							
							if (!adItemObj.isNull("name")) {
								String p_name = adItemObj.getString("name");
								if (StringUtils.isPresent(p_name)) {
									p_name = java.net.URLDecoder.decode(p_name, AppContext.getInstance().encoding);
								}
								adItem2.setCommentName(p_name);
							}
							if (!adItemObj.isNull("time")) {
								adItem2.setCommentTime(adItemObj.getString("time"));
							}
							if (!adItemObj.isNull("star")) {
								adItem2.setCommentStar(adItemObj.getString("star"));
							}
							if (!adItemObj.isNull("content")) {
								String p_name = adItemObj.getString("content");
								if (StringUtils.isPresent(p_name)) {
									p_name = java.net.URLDecoder.decode(p_name, AppContext.getInstance().encoding);
								}
								adItem2.setCommentContent(p_name);
							}
							
							adList.add(adItem2);
						}
						response.setCommentList(adList);
					}
            	}
            	// Any reply without comments, including one whose code was not "100", ends with
            	// 101003 and replaces the server's msg.
            	if (adList == null || adList.size() == 0) {// 数据元素为空
        			resCode = "101003";
        			response.setCode(resCode);
        			response.setMsg("无评论数据记录");
        		}
			} catch (JSONException e) {
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("广告评论数据-读取失败");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("广告评论数据-读取失败");
    		}
    	} else {
    		resCode = "201001";
			response.setCode(resCode);
			response.setMsg("获取广告评论数据失败，网络连接不稳定或服务器未启动。");
    	}
		return response;
	}
	
	/**
	 * 提交评论
	 * @param jsonStr
	 * @return AdResponse
	 */
	public AdResponse postCommentAd(Context context, String jsonStr) {
		// Parses a reply to a comment submission, which carries only code and msg; both are copied
		// as sent. If "code" is missing, the response keeps AdResponse's default code.
		util.logInfo(tag, "----sendCommentAD jsonStr---->" + jsonStr);
		AdResponse response = new AdResponse();
		//公共
		if (StringUtils.isValid(jsonStr)) {
			try {
				// This is the only post method that strips newlines when getOsvsdk returns "7";
				// the others parse the text unchanged.
				if (util.getOsvsdk(context).equals("7")) {
					jsonStr = jsonStr.replaceAll("\n", "");
				}
				JSONObject objects = new JSONObject(jsonStr);
				
				if (!objects.isNull("code")) {
					response.setCode(objects.getString("code"));
				}
				if (!objects.isNull("msg")) {
					response.setMsg(objects.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				String resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("提交评论数据-读取失败");
			}
    	} else {
    		String resCode = "201001";
    		response.setCode(resCode);
			response.setMsg("提交广告评论数据失败，网络连接不稳定或服务器未启动。");
    	}
		return response;
	}
	
	/**
	 * 点击广告上报
	 * @param jsonStr
	 * @return AdResponse
	 */
	public AdResponse postClickAd(Context context, String jsonStr) {
		// Copies code and msg like postCommentAd but parses the text as received. Unparseable text
		// gives 101001 and text that fails isValid gives 201001. A non-"100" server code is
		// returned unchanged for the caller to judge.
		util.logInfo(tag, "----sendClickAD jsonStr---->" + jsonStr);
		AdResponse response = new AdResponse();
		//公共
		if (StringUtils.isValid(jsonStr)) {
			try {
				JSONObject objects = new JSONObject(jsonStr);
				
				if (!objects.isNull("code")) {
					response.setCode(objects.getString("code"));
				}
				if (!objects.isNull("msg")) {
					response.setMsg(objects.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				String resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("点击广告上报数据-读取失败");
			}
    	} else {
    		String resCode = "201001";
    		response.setCode(resCode);
			response.setMsg("点击广告上报数据失败，网络连接不稳定或服务器未启动。");
    	}
		return response;
	}
	
	/**
	 * 广告有效展示后上报
	 * @param jsonStr
	 * @return AdResponse
	 */
	public AdResponse postShowAd(Context context, String jsonStr) {
		// Same handling as postClickAd; only the logged tag text and the local failure messages
		// differ.
		util.logInfo(tag, "----sendShowAD jsonStr---->" + jsonStr);
		AdResponse response = new AdResponse();
		//公共
		if (StringUtils.isValid(jsonStr)) {
			try {
				JSONObject objects = new JSONObject(jsonStr);
				
				if (!objects.isNull("code")) {
					response.setCode(objects.getString("code"));
				}
				if (!objects.isNull("msg")) {
					response.setMsg(objects.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				String resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("广告有效展示后上报数据-读取失败");
			}
    	} else {
    		String resCode = "201001";
    		response.setCode(resCode);
			response.setMsg("广告有效展示后上报数据失败，网络连接不稳定或服务器未启动。");
    	}
		return response;
	}
	
	/**
	 * 广告分享上报
	 * @param jsonStr
	 * @return AdResponse
	 */
	public AdResponse postShareAd(Context context, String jsonStr) {
		// Same code and msg copy as the other post methods. No preferences are written and nothing
		// is URL-decoded, so only JSONException can be caught.
		util.logInfo(tag, "----sendShareAD jsonStr---->" + jsonStr);
		AdResponse response = new AdResponse();
		//公共
		if (StringUtils.isValid(jsonStr)) {
			try {
				JSONObject objects = new JSONObject(jsonStr);
				
				if (!objects.isNull("code")) {
					response.setCode(objects.getString("code"));
				}
				if (!objects.isNull("msg")) {
					response.setMsg(objects.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				String resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("分享数据上报-读取失败");
			}
    	} else {
    		String resCode = "201001";
    		response.setCode(resCode);
			response.setMsg("分享数据上报失败，网络连接不稳定或服务器未启动。");
    	}
		return response;
	}
	
	/**
	 * 用户操作行为记录上报
	 * @param jsonStr
	 * @return AdResponse
	 */
	public AdResponse postUserOper(Context context, String jsonStr) {
		// Same handling as postClickAd; the server's code, "100" or not, is passed through
		// untouched.
		util.logInfo(tag, "----termUserOper jsonStr---->" + jsonStr);
		AdResponse response = new AdResponse();
		//公共
		if (StringUtils.isValid(jsonStr)) {
			try {
				JSONObject objects = new JSONObject(jsonStr);
				
				if (!objects.isNull("code")) {
					response.setCode(objects.getString("code"));
				}
				if (!objects.isNull("msg")) {
					response.setMsg(objects.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				String resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("用户操作行为记录-读取失败");
			}
    	} else {
    		String resCode = "201001";
    		response.setCode(resCode);
			response.setMsg("用户操作行为记录失败，网络连接不稳定或服务器未启动。");
    	}
		return response;
	}
	
	/**
	 * 收藏上报
	 * @param jsonStr
	 * @return AdResponse
	 */
	public AdResponse postStoreAd(Context context, String jsonStr) {
		// Same handling as postClickAd, with its own failure messages for 101001 and 201001.
		util.logInfo(tag, "----sendStoreAD jsonStr---->" + jsonStr);
		AdResponse response = new AdResponse();
		//公共
		if (StringUtils.isValid(jsonStr)) {
			try {
				JSONObject objects = new JSONObject(jsonStr);
				
				if (!objects.isNull("code")) {
					response.setCode(objects.getString("code"));
				}
				if (!objects.isNull("msg")) {
					response.setMsg(objects.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				String resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("收藏上报-读取失败");
			}
    	} else {
    		String resCode = "201001";
    		response.setCode(resCode);
			response.setMsg("收藏上报失败，网络连接不稳定或服务器未启动。");
    	}
		return response;
	}
	
	/**
	 * 反馈上报
	 * @param jsonStr
	 * @return AdResponse
	 */
	public AdResponse postFeedback(Context context, String jsonStr) {
		// Same handling as postClickAd; a reply lacking both keys yields a response with
		// AdResponse's default code and msg.
		util.logInfo(tag, "----sendFeedback jsonStr---->" + jsonStr);
		AdResponse response = new AdResponse();
		//公共
		if (StringUtils.isValid(jsonStr)) {
			try {
				JSONObject objects = new JSONObject(jsonStr);
				
				if (!objects.isNull("code")) {
					response.setCode(objects.getString("code"));
				}
				if (!objects.isNull("msg")) {
					response.setMsg(objects.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				String resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("反馈上报-读取失败");
			}
    	} else {
    		String resCode = "201001";
    		response.setCode(resCode);
			response.setMsg("反馈上报失败，网络连接不稳定或服务器未启动。");
    	}
		return response;
	}
	
	/**
	 * 收藏列表
	 * @param jsonStr
	 * @return AdResponse
	 */
	public AdResponse parseStoreList(Context context, String jsonStr) {
		// Builds the stored-item list from the array "p". Besides the usual app fields, each item
		// gets storetime and a URL-decoded slogan. No preferences are written.
		util.logInfo(tag, "----getStoreList jsonStr---->" + jsonStr);
		AdResponse response = new AdResponse();
		String resCode = "";
		//公共
		List<AppInfo> adList = new ArrayList<AppInfo>();
		if (StringUtils.isValid(jsonStr)) {
			try {
				if (util.getOsvsdk(context).equals("7")) {
					jsonStr = jsonStr.replaceAll("\n", "");
				}
				JSONObject objects = new JSONObject(jsonStr);
				
				if (!objects.isNull("code")) {
					resCode = objects.getString("code");response.setCode(resCode);
				}
				if (!objects.isNull("msg")) {
					response.setMsg(objects.getString("msg"));
				}
				if (!objects.isNull("datasize")) {
					response.setDataSize(objects.getString("datasize"));
				}
				if (!objects.isNull("pagesize")) {
					response.setPageSize(objects.getString("pagesize"));
				}
				if (!objects.isNull("tid")) {
					response.setTid(objects.getString("tid"));
				}
				if (!objects.isNull("reqid")) {
					response.setReqId(objects.getString("reqid"));
				}
				
            	if(resCode.equals("100")) {
            		//收藏列表
            		if(!objects.isNull("p")) {
            			JSONArray p_Array = objects.getJSONArray("p");
            			int count = p_Array.length();
            			for (int i = 0; i < count; i++) {
            				AppInfo adItem = new AppInfo();
            				
            				JSONObject adItemObj = p_Array.getJSONObject(i);
							adItem.setReqId(response.getReqId());
							
							// storetime is stored as raw text, with no decoding or parsing.
							if (!adItemObj.isNull("storetime")) {
								adItem.setStoreTime(adItemObj.getString("storetime"));
							}
							
							if (!adItemObj.isNull("slogan")) {
            					String slogan = adItemObj.getString("slogan");
								if (StringUtils.isPresent(slogan)) {
									slogan = java.net.URLDecoder.decode(slogan, AppContext.getInstance().encoding);
								}
								adItem.setSlogan(slogan);
							}
							if (!adItemObj.isNull("adid")) {
								adItem.setAdId(adItemObj.getString("adid"));
							}
							if (!adItemObj.isNull("admodtime")) {
								adItem.setAdModTime(adItemObj.getString("admodtime"));
							}
							if (!adItemObj.isNull("appicon")) {
								adItem.setAppIcon(adItemObj.getString("appicon"));
							}
							if (!adItemObj.isNull("appname")) {
								String p_name = adItemObj.getString("appname");
								if (StringUtils.isPresent(p_name)) {
									p_name = java.net.URLDecoder.decode(p_name, AppContext.getInstance().encoding);
								}
								adItem.setAppName(p_name);
							}
							if (!adItemObj.isNull("appversion")) {
								adItem.setAppVersion(adItemObj.getString("appversion"));
							}
							if (!adItemObj.isNull("apppackagename")) {
								adItem.setAppPackageName(adItemObj.getString("apppackagename"));
							}
							if (!adItemObj.isNull("appcode")) {
								if (StringUtils.isPresent(adItemObj.getString("appcode"))) {
									adItem.setAppCode(adItemObj.getLong("appcode"));
								} else {
									adItem.setAppCode(0);
								}
							}
							if (!adItemObj.isNull("applink")) {
								adItem.setAppLink(adItemObj.getString("applink"));
							}
							if (!adItemObj.isNull("appsize")) {
								adItem.setAppSize(adItemObj.getString("appsize"));
							}
							if (!adItemObj.isNull("appstar")) {
								adItem.setAppStar(adItemObj.getString("appstar"));
							}
							if (!adItemObj.isNull("appdownloadnum")) {
								adItem.setAppDownloadNum(adItemObj.getString("appdownloadnum"));
							}
							
							adList.add(adItem);
            			}
            			
            			response.setAdList(adList);
            		}
            	}
            	// Any reply without items, including one whose code was not "100", ends at 101003
            	// with this method's message.
            	if (adList == null || adList.size() == 0) {// 数据元素为空
        			resCode = "101003";
        			response.setCode(resCode);
        			response.setMsg("无收藏列表数据记录");
        		}
			} catch (JSONException e) {
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("收藏列表数据-读取失败");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("收藏列表数据-读取失败");
    		}
    	} else {
    		resCode = "201001";
			response.setCode(resCode);
			response.setMsg("获取收藏列表数据失败，网络连接不稳定或服务器未启动。");
    	}
		return response;
	}
	
	/**
	 * 获取默认关键字列表
	 * @param jsonStr
	 * @return AdResponse
	 */
	public AdResponse parseSearchDefaultKeys(Context context, String jsonStr) {
		// Builds default keyword entries from "p": each has a URL-decoded key, an icon and a
		// URL-decoded slogan, with no app fields.
		util.logInfo(tag, "----getSearchDFKeys jsonStr---->" + jsonStr);
		AdResponse response = new AdResponse();
		String resCode = "";
		//公共
		List<AppInfo> adList = new ArrayList<AppInfo>();
		if (StringUtils.isValid(jsonStr)) {
			try {
				if (util.getOsvsdk(context).equals("7")) {
					jsonStr = jsonStr.replaceAll("\n", "");
				}
				JSONObject objects = new JSONObject(jsonStr);
				
				if (!objects.isNull("code")) {
					resCode = objects.getString("code");response.setCode(resCode);
				}
				if (!objects.isNull("msg")) {
					response.setMsg(objects.getString("msg"));
				}
				if (!objects.isNull("datasize")) {
					response.setDataSize(objects.getString("datasize"));
				}
				if (!objects.isNull("pagesize")) {
					response.setPageSize(objects.getString("pagesize"));
				}
				if (!objects.isNull("tid")) {
					response.setTid(objects.getString("tid"));
				}
				if (!objects.isNull("reqid")) {
					response.setReqId(objects.getString("reqid"));
				}
				
            	if(resCode.equals("100")) {
            		//默认关键字列表
            		if(!objects.isNull("p")) {
            			JSONArray p_Array = objects.getJSONArray("p");
            			int count = p_Array.length();
            			for (int i = 0; i < count; i++) {
            				AppInfo adItem = new AppInfo();
            				
            				JSONObject adItemObj = p_Array.getJSONObject(i);
							adItem.setReqId(response.getReqId());
							// Only key and slogan are decoded; appicon is stored raw.
							if (!adItemObj.isNull("key")) {
								String key = adItemObj.getString("key");
								if (StringUtils.isPresent(key)) {
									key = java.net.URLDecoder.decode(key, AppContext.getInstance().encoding);
								}
								adItem.setKey(key);
							}
							if (!adItemObj.isNull("appicon")) {
								adItem.setAppIcon(adItemObj.getString("appicon"));
							}
							if (!adItemObj.isNull("slogan")) {
            					String slogan = adItemObj.getString("slogan");
								if (StringUtils.isPresent(slogan)) {
									slogan = java.net.URLDecoder.decode(slogan, AppContext.getInstance().encoding);
								}
								adItem.setSlogan(slogan);
							}
							
							adList.add(adItem);
            			}
            			
            			response.setAdList(adList);
            		}
            	}
            	if (adList == null || adList.size() == 0) {// 数据元素为空
        			resCode = "101003";
        			response.setCode(resCode);
        			response.setMsg("无默认关键字数据记录");
        		}
			} catch (JSONException e) {
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("默认关键字列表数据-读取失败");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("默认关键字列表数据-读取失败");
    		}
    	} else {
    		resCode = "201001";
			response.setCode(resCode);
			response.setMsg("获取默认关键字数据失败，网络连接不稳定或服务器未启动。");
    	}
		return response;
	}
	
	/**
	 * 获取默认分类列表
	 * @param jsonStr
	 * @return AdResponse
	 */
	public AdResponse parseSortDefaultKeys(Context context, String jsonStr) {
		// Same as parseSearchDefaultKeys plus a raw keyid on each entry.
		util.logInfo(tag, "----getSortDFKeys jsonStr---->" + jsonStr);
		AdResponse response = new AdResponse();
		String resCode = "";
		//公共
		List<AppInfo> adList = new ArrayList<AppInfo>();
		if (StringUtils.isValid(jsonStr)) {
			try {
				if (util.getOsvsdk(context).equals("7")) {
					jsonStr = jsonStr.replaceAll("\n", "");
				}
				JSONObject objects = new JSONObject(jsonStr);
				
				if (!objects.isNull("code")) {
					resCode = objects.getString("code");response.setCode(resCode);
				}
				if (!objects.isNull("msg")) {
					response.setMsg(objects.getString("msg"));
				}
				if (!objects.isNull("datasize")) {
					response.setDataSize(objects.getString("datasize"));
				}
				if (!objects.isNull("pagesize")) {
					response.setPageSize(objects.getString("pagesize"));
				}
				if (!objects.isNull("tid")) {
					response.setTid(objects.getString("tid"));
				}
				if (!objects.isNull("reqid")) {
					response.setReqId(objects.getString("reqid"));
				}
				
            	if(resCode.equals("100")) {
            		//默认分类列表
            		if(!objects.isNull("p")) {
            			JSONArray p_Array = objects.getJSONArray("p");
            			int count = p_Array.length();
            			for (int i = 0; i < count; i++) {
            				AppInfo adItem = new AppInfo();
            				
            				JSONObject adItemObj = p_Array.getJSONObject(i);
							adItem.setReqId(response.getReqId());
							// keyid is read as text and not decoded, unlike key just below.
							if (!adItemObj.isNull("keyid")) {
								adItem.setKeyId(adItemObj.getString("keyid"));
							}
							if (!adItemObj.isNull("key")) {
								String key = adItemObj.getString("key");
								if (StringUtils.isPresent(key)) {
									key = java.net.URLDecoder.decode(key, AppContext.getInstance().encoding);
								}
								adItem.setKey(key);
							}
							if (!adItemObj.isNull("appicon")) {
								adItem.setAppIcon(adItemObj.getString("appicon"));
							}
							if (!adItemObj.isNull("slogan")) {
            					String slogan = adItemObj.getString("slogan");
								if (StringUtils.isPresent(slogan)) {
									slogan = java.net.URLDecoder.decode(slogan, AppContext.getInstance().encoding);
								}
								adItem.setSlogan(slogan);
							}
							
							adList.add(adItem);
            			}
            			
            			response.setAdList(adList);
            		}
            	}
            	if (adList == null || adList.size() == 0) {// 数据元素为空
        			resCode = "101003";
        			response.setCode(resCode);
        			response.setMsg("无默认分类数据记录");
        		}
			} catch (JSONException e) {
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("默认分类列表数据-读取失败");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("默认分类列表数据-读取失败");
    		}
    	} else {
    		resCode = "201001";
			response.setCode(resCode);
			response.setMsg("获取默认分类数据失败，网络连接不稳定或服务器未启动。");
    	}
		return response;
	}
	
	/**
	 * 获取关键字查询到的列表
	 * @param jsonStr
	 * @return AdResponse
	 */
	public AdResponse parseSearchList(Context context, String jsonStr) {
		// Builds the keyword result list from "p" with the same fields and decoding as the ad
		// lists in parseMenuList and parseAdList.
		util.logInfo(tag, "----getSearchList jsonStr---->" + jsonStr);
		AdResponse response = new AdResponse();
		String resCode = "";
		//公共
		List<AppInfo> adList = new ArrayList<AppInfo>();
		if (StringUtils.isValid(jsonStr)) {
			try {
				if (util.getOsvsdk(context).equals("7")) {
					jsonStr = jsonStr.replaceAll("\n", "");
				}
				JSONObject objects = new JSONObject(jsonStr);
				
				if (!objects.isNull("code")) {
					resCode = objects.getString("code");response.setCode(resCode);
				}
				if (!objects.isNull("msg")) {
					response.setMsg(objects.getString("msg"));
				}
				if (!objects.isNull("datasize")) {
					response.setDataSize(objects.getString("datasize"));
				}
				if (!objects.isNull("pagesize")) {
					response.setPageSize(objects.getString("pagesize"));
				}
				if (!objects.isNull("tid")) {
					response.setTid(objects.getString("tid"));
				}
				if (!objects.isNull("reqid")) {
					response.setReqId(objects.getString("reqid"));
				}
				
            	if(resCode.equals("100")) {
            		//关键字查询列表
            		if(!objects.isNull("p")) {
            			JSONArray p_Array = objects.getJSONArray("p");
            			int count = p_Array.length();
            			for (int i = 0; i < count; i++) {
            				AppInfo adItem = new AppInfo();
            				
            				JSONObject adItemObj = p_Array.getJSONObject(i);
							adItem.setReqId(response.getReqId());
							// score and slogan are URL-decoded; the other fields follow the shared
							// rules, including the appcode presence-then-getLong step.
							if (!adItemObj.isNull("score")) {
								String score = adItemObj.getString("score");
								if (StringUtils.isPresent(score)) {
									score = java.net.URLDecoder.decode(score, AppContext.getInstance().encoding);
								}
								adItem.setScore(score);
							}
							if (!adItemObj.isNull("slogan")) {
            					String slogan = adItemObj.getString("slogan");
								if (StringUtils.isPresent(slogan)) {
									slogan = java.net.URLDecoder.decode(slogan, AppContext.getInstance().encoding);
								}
								adItem.setSlogan(slogan);
							}
							if (!adItemObj.isNull("adid")) {
								adItem.setAdId(adItemObj.getString("adid"));
							}
							if (!adItemObj.isNull("admodtime")) {
								adItem.setAdModTime(adItemObj.getString("admodtime"));
							}
							if (!adItemObj.isNull("appicon")) {
								adItem.setAppIcon(adItemObj.getString("appicon"));
							}
							if (!adItemObj.isNull("appname")) {
								String p_name = adItemObj.getString("appname");
								if (StringUtils.isPresent(p_name)) {
									p_name = java.net.URLDecoder.decode(p_name, AppContext.getInstance().encoding);
								}
								adItem.setAppName(p_name);
							}
							if (!adItemObj.isNull("appversion")) {
								adItem.setAppVersion(adItemObj.getString("appversion"));
							}
							if (!adItemObj.isNull("apppackagename")) {
								adItem.setAppPackageName(adItemObj.getString("apppackagename"));
							}
							if (!adItemObj.isNull("appcode")) {
								if (StringUtils.isPresent(adItemObj.getString("appcode"))) {
									adItem.setAppCode(adItemObj.getLong("appcode"));
								} else {
									adItem.setAppCode(0);
								}
							}
							if (!adItemObj.isNull("applink")) {
								adItem.setAppLink(adItemObj.getString("applink"));
							}
							if (!adItemObj.isNull("appsize")) {
								adItem.setAppSize(adItemObj.getString("appsize"));
							}
							if (!adItemObj.isNull("appstar")) {
								adItem.setAppStar(adItemObj.getString("appstar"));
							}
							if (!adItemObj.isNull("appdownloadnum")) {
								adItem.setAppDownloadNum(adItemObj.getString("appdownloadnum"));
							}
							
							adList.add(adItem);
            			}
            			
            			response.setAdList(adList);
            		}
            	}
            	// An empty result, or a non-"100" code, replaces the code with 101003 and this
            	// method's message.
            	if (adList == null || adList.size() == 0) {// 数据元素为空
        			resCode = "101003";
        			response.setCode(resCode);
        			response.setMsg("无关键字查询到的列表数据记录");
        		}
			} catch (JSONException e) {
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("关键字查询到的列表数据-读取失败");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("关键字查询到的列表数据-读取失败");
    		}
    	} else {
    		resCode = "201001";
			response.setCode(resCode);
			response.setMsg("获取关键字查询到的列表数据失败，网络连接不稳定或服务器未启动。");
    	}
		return response;
	}
	
	/**
	 * 获取分类查询到的列表
	 * @param jsonStr
	 * @return AdResponse
	 */
	public AdResponse parseSortList(Context context, String jsonStr) {
		// Same fields and rules as parseSearchList; only the messages differ.
		util.logInfo(tag, "----getSortList jsonStr---->" + jsonStr);
		AdResponse response = new AdResponse();
		String resCode = "";
		//公共
		List<AppInfo> adList = new ArrayList<AppInfo>();
		if (StringUtils.isValid(jsonStr)) {
			try {
				if (util.getOsvsdk(context).equals("7")) {
					jsonStr = jsonStr.replaceAll("\n", "");
				}
				JSONObject objects = new JSONObject(jsonStr);
				
				if (!objects.isNull("code")) {
					resCode = objects.getString("code");response.setCode(resCode);
				}
				if (!objects.isNull("msg")) {
					response.setMsg(objects.getString("msg"));
				}
				if (!objects.isNull("datasize")) {
					response.setDataSize(objects.getString("datasize"));
				}
				if (!objects.isNull("pagesize")) {
					response.setPageSize(objects.getString("pagesize"));
				}
				if (!objects.isNull("tid")) {
					response.setTid(objects.getString("tid"));
				}
				if (!objects.isNull("reqid")) {
					response.setReqId(objects.getString("reqid"));
				}
				
            	if(resCode.equals("100")) {
            		//分类查询列表
            		if(!objects.isNull("p")) {
            			JSONArray p_Array = objects.getJSONArray("p");
            			int count = p_Array.length();
            			for (int i = 0; i < count; i++) {
            				AppInfo adItem = new AppInfo();
            				
            				JSONObject adItemObj = p_Array.getJSONObject(i);
							adItem.setReqId(response.getReqId());
							if (!adItemObj.isNull("score")) {
								String score = adItemObj.getString("score");
								if (StringUtils.isPresent(score)) {
									score = java.net.URLDecoder.decode(score, AppContext.getInstance().encoding);
								}
								adItem.setScore(score);
							}
							if (!adItemObj.isNull("slogan")) {
            					String slogan = adItemObj.getString("slogan");
								if (StringUtils.isPresent(slogan)) {
									slogan = java.net.URLDecoder.decode(slogan, AppContext.getInstance().encoding);
								}
								adItem.setSlogan(slogan);
							}
							if (!adItemObj.isNull("adid")) {
								adItem.setAdId(adItemObj.getString("adid"));
							}
							if (!adItemObj.isNull("admodtime")) {
								adItem.setAdModTime(adItemObj.getString("admodtime"));
							}
							if (!adItemObj.isNull("appicon")) {
								adItem.setAppIcon(adItemObj.getString("appicon"));
							}
							if (!adItemObj.isNull("appname")) {
								String p_name = adItemObj.getString("appname");
								if (StringUtils.isPresent(p_name)) {
									p_name = java.net.URLDecoder.decode(p_name, AppContext.getInstance().encoding);
								}
								adItem.setAppName(p_name);
							}
							if (!adItemObj.isNull("appversion")) {
								adItem.setAppVersion(adItemObj.getString("appversion"));
							}
							if (!adItemObj.isNull("apppackagename")) {
								adItem.setAppPackageName(adItemObj.getString("apppackagename"));
							}
							if (!adItemObj.isNull("appcode")) {
								if (StringUtils.isPresent(adItemObj.getString("appcode"))) {
									adItem.setAppCode(adItemObj.getLong("appcode"));
								} else {
									adItem.setAppCode(0);
								}
							}
							if (!adItemObj.isNull("applink")) {
								adItem.setAppLink(adItemObj.getString("applink"));
							}
							if (!adItemObj.isNull("appsize")) {
								adItem.setAppSize(adItemObj.getString("appsize"));
							}
							if (!adItemObj.isNull("appstar")) {
								adItem.setAppStar(adItemObj.getString("appstar"));
							}
							if (!adItemObj.isNull("appdownloadnum")) {
								adItem.setAppDownloadNum(adItemObj.getString("appdownloadnum"));
							}
							
							adList.add(adItem);
            			}
            			
            			response.setAdList(adList);
            		}
            	}
            	// Same closing rule: no items, whatever the server code, gives 101003.
            	if (adList == null || adList.size() == 0) {// 数据元素为空
        			resCode = "101003";
        			response.setCode(resCode);
        			response.setMsg("无分类查询到的列表数据记录");
        		}
			} catch (JSONException e) {
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("分类查询到的列表数据-读取失败");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("分类查询到的列表数据-读取失败");
    		}
    	} else {
    		resCode = "201001";
			response.setCode(resCode);
			response.setMsg("获取分类查询到的列表数据失败，网络连接不稳定或服务器未启动。");
    	}
		return response;
	}
	
	/**
	 * 获取push配置参数
	 * @param jsonStr
	 * @return AdResponse
	 */
	public AdResponse parsePushConfig(Context context, String jsonStr) {
		// Reads push settings from the object "p" into one AppInfo with gaping, start and end. The
		// defaults are 3600000L, 0 and 23 when a key is absent. Any tid is saved before the code
		// test.
		util.logInfo(tag, "----getPushConfig jsonStr---->" + jsonStr);
		AdResponse response = new AdResponse();
		String resCode = "";
		if (StringUtils.isValid(jsonStr)) {
			try {
				if (util.getOsvsdk(context).equals("7")) {
					jsonStr = jsonStr.replaceAll("\n", "");
				}
				JSONObject objects = new JSONObject(jsonStr);
				
				if (!objects.isNull("code")) {
					resCode = objects.getString("code");response.setCode(resCode);
				}
				if (!objects.isNull("msg")) {
					response.setMsg(objects.getString("msg"));
				}
				if (!objects.isNull("tid")) {
					response.setTid(objects.getString("tid"));
					
					SharedPreferences myLogin = context.getSharedPreferences("userLogin", 0);
					SharedPreferences.Editor editor = myLogin.edit();
					
					// Stored under "tid_push", a key separate from "tid", so the tid written by
					// the list parsers is untouched. username, m and appid are still rewritten
					// from DownloadCache.
					editor.putString("tid_push", objects.getString("tid"));//TID
					editor.putString("username", DownloadCache.username);
					editor.putString("m", DownloadCache.m);
					editor.putString("appid", DownloadCache.appid);
					editor.commit();
				}
				if (!objects.isNull("reqid")) {
					response.setReqId(objects.getString("reqid"));
				}
				
            	if(resCode.equals("100")) {
            		// Stays null when "p" is missing or fails isValid on its text; the check below
            		// then reports 101003.
            		AppInfo pushItem = null;
            		
            		//push配置
            		if(!objects.isNull("p")) {
            			JSONObject pushObj = (JSONObject)objects.get("p");
            			if (StringUtils.isValid(""+pushObj)) {
            				pushItem = new AppInfo();
            				
            				pushItem.setReqId(response.getReqId());
            				// getLong and getInt accept numbers or numeric strings but throw
            				// JSONException on other text, failing the whole reply with 101001.
            				// For example, {"start":"8"} gives start 8 and {"start":"x"} gives
            				// 101001.
            				pushItem.setGaping(!pushObj.isNull("gaping") ? pushObj.getLong("gaping") : 3600000L);
							pushItem.setStart(!pushObj.isNull("start") ? pushObj.getInt("start") : 0);
							// The default end is 23 here but 24 in parsePushAd, so the two parsers
							// differ for a reply without "end".
							pushItem.setEnd(!pushObj.isNull("end") ? pushObj.getInt("end") : 23);
							
							response.setAdItem(pushItem);
            			}
            		}
            		// This check sits inside the "100" branch, so any other server code is
            		// returned as sent.
            		if (pushItem == null) {// 数据元素为空
            			resCode = "101003";
            			response.setCode(resCode);
            			response.setMsg("无push配置参数数据记录");
					}
            	}
			} catch (JSONException e) {
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("获取push配置参数数据-读取失败");
			}
    	} else {
    		resCode = "201001";
			response.setCode(resCode);
			response.setMsg("获取push配置参数数据失败，网络连接不稳定或服务器未启动。");
    	}
		return response;
	}
	
	/**
	 * 获取Push 广告轮询信息
	 * @param jsonStr
	 * @return AdResponse
	 */
	public AdResponse parsePushAd(Context context, String jsonStr) {
		// Parses a push ad batch. The reply-level gaping, start and end (defaults 3600000L, 0 and
		// 24) go on the response for every code. They are copied onto each ad from the array "p",
		// which also gets the fixed id "4000" and the reply's reqid.
		util.logInfo(tag, "----getPushAD jsonStr---->" + jsonStr);
		AdResponse response = new AdResponse();
		String resCode = "";
		//公共
		List<AppInfo> adList = new ArrayList<AppInfo>();
		if (StringUtils.isValid(jsonStr)) {
			try {
				if (util.getOsvsdk(context).equals("7")) {
					jsonStr = jsonStr.replaceAll("\n", "");
				}
				JSONObject objects = new JSONObject(jsonStr);
				
				if (!objects.isNull("code")) {
					resCode = objects.getString("code");response.setCode(resCode);
				}
				if (!objects.isNull("msg")) {
					response.setMsg(objects.getString("msg"));
				}
				if (!objects.isNull("tid")) {
					response.setTid(objects.getString("tid"));
				}
				if (!objects.isNull("reqid")) {
					response.setReqId(objects.getString("reqid"));
				}
				
				// Read outside the "100" test, so these are set even for error replies; a
				// non-numeric value fails the whole parse with 101001.
				response.setGaping(!objects.isNull("gaping") ? objects.getLong("gaping") : 3600000L);
				response.setStart(!objects.isNull("start") ? objects.getInt("start") : 0);
				response.setEnd(!objects.isNull("end") ? objects.getInt("end") : 24);
				
            	if(resCode.equals("100")) {
            		//广告列表
					if(!objects.isNull("p")) {
						JSONArray adItemArray = objects.getJSONArray("p");
						int count = adItemArray.length();
						for (int i = 0; i < count; i++) {
							JSONObject adItemObj = adItemArray.getJSONObject(i);
							AppInfo adItem = new AppInfo();
							
							adItem.setReqId(response.getReqId());
							// Every push ad gets id "4000" regardless of its content.
							adItem.setId("4000");
							adItem.setGaping(response.getGaping());
							adItem.setStart(response.getStart());
							adItem.setEnd(response.getEnd());
							
							if (!adItemObj.isNull("adclicktype")) {
								adItem.setAdClickType(adItemObj.getString("adclicktype"));
							}
							if (!adItemObj.isNull("appicontype")) {
								adItem.setAppIconType(adItemObj.getString("appicontype"));
							}
							if (!adItemObj.isNull("clearflag")) {
								// clearflag, clickflag and voiceflag are read with getInt. A
								// numeric string such as "1" is accepted; other text throws
								// JSONException.
								adItem.setClearFlag(adItemObj.getInt("clearflag"));
							}
							if (!adItemObj.isNull("clickflag")) {
								adItem.setClickFlag(adItemObj.getInt("clickflag"));
							}
							if (!adItemObj.isNull("voiceflag")) {
								adItem.setVoiceFlag(adItemObj.getInt("voiceflag"));
							}
							if (!adItemObj.isNull("slogan")) {
            					String slogan = adItemObj.getString("slogan");
								if (StringUtils.isPresent(slogan)) {
									slogan = java.net.URLDecoder.decode(slogan, AppContext.getInstance().encoding);
								}
								adItem.setSlogan(slogan);
							}
							if (!adItemObj.isNull("adid")) {
								adItem.setAdId(adItemObj.getString("adid"));
							}
							if (!adItemObj.isNull("admodtime")) {
								adItem.setAdModTime(adItemObj.getString("admodtime"));
							}
							if (!adItemObj.isNull("appicon")) {
								adItem.setAppIcon(adItemObj.getString("appicon"));
							}
							if (!adItemObj.isNull("appname")) {
								String p_name = adItemObj.getString("appname");
								if (StringUtils.isPresent(p_name)) {
									p_name = java.net.URLDecoder.decode(p_name, AppContext.getInstance().encoding);
								}
								adItem.setAppName(p_name);
							}
							if (!adItemObj.isNull("appversion")) {
								adItem.setAppVersion(adItemObj.getString("appversion"));
							}
							if (!adItemObj.isNull("apppackagename")) {
								adItem.setAppPackageName(adItemObj.getString("apppackagename"));
							}
							if (!adItemObj.isNull("appcode")) {
								if (StringUtils.isPresent(adItemObj.getString("appcode"))) {
									adItem.setAppCode(adItemObj.getLong("appcode"));
								} else {
									adItem.setAppCode(0);
								}
							}
							if (!adItemObj.isNull("applink")) {
								adItem.setAppLink(adItemObj.getString("applink"));
							}
							// Push ads also carry bigicon, biglink, content, imageurl and
							// appdevelop. Only content among these is URL-decoded.
							if (!adItemObj.isNull("bigicon")) {
								adItem.setBigIcon(adItemObj.getString("bigicon"));
							}
							if (!adItemObj.isNull("biglink")) {
								adItem.setBigLink(adItemObj.getString("biglink"));
							}
							if (!adItemObj.isNull("appsize")) {
								adItem.setAppSize(adItemObj.getString("appsize"));
							}
							if (!adItemObj.isNull("content")) {
            					String p_content = adItemObj.getString("content");
								if (StringUtils.isPresent(p_content)) {
									p_content = java.net.URLDecoder.decode(p_content, AppContext.getInstance().encoding);
								}
								adItem.setContent(p_content);
							}
							
							if (!adItemObj.isNull("imageurl")) {
								adItem.setImageUrl(adItemObj.getString("imageurl"));
							}
							if (!adItemObj.isNull("appdevelop")) {
								adItem.setAppDevelop(adItemObj.getString("appdevelop"));
							}
							
							adList.add(adItem);
						}

						response.setAdList(adList);
                    }
					// Unlike most list parsers, this check sits inside the "100" branch, so a
					// non-"100" reply keeps the server's code and msg.
					if (adList == null || adList.size() == 0) {// 数据元素为空
						resCode = "101003";
						response.setCode(resCode);
						response.setMsg("无push广告数据记录");
					}
            	}
			} catch (JSONException e) {
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("push广告数据-读取失败");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				resCode = "101001";
    			response.setCode(resCode);
    			response.setMsg("push广告数据-读取失败");
    		}
    	} else {
    		resCode = "201001";
			response.setCode(resCode);
			response.setMsg("获取push广告数据失败，网络连接不稳定或服务器未启动。");
    	}
    	
		return response;
	}

}
