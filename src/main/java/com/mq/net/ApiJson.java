package com.mq.net;

import android.webkit.URLUtil;

import com.mq.common.AppUtils;
import com.mq.data.BannerList;
import com.mq.data.CategoryPage;
import com.mq.data.ChannelList;
import com.mq.data.ContentResult;
import com.mq.data.DownloadList;
import com.mq.data.FavoriteList;
import com.mq.data.FilterInfo;
import com.mq.data.HistoryList;
import com.mq.data.ItemGroup;
import com.mq.data.JobQueue;
import com.mq.data.LabelInfo;
import com.mq.data.ModuleList;
import com.mq.data.PageInfo;
import com.mq.data.PageTask;
import com.mq.data.QueueHolder;
import com.mq.data.ReadList;
import com.mq.data.RecommendList;
import com.mq.data.RecordInfo;
import com.mq.data.RequestState;
import com.mq.data.ResultList;
import com.mq.data.SearchResult;
import com.mq.data.ShelfList;
import com.mq.data.TaskList;
import com.garvavel.manager.GarvaVelManager;
import com.garvavel.manager.GarvaVelManager.PathTools;
import com.mq.model.Annotation;
import com.mq.model.BookDetail;
import com.mq.model.BookEntry;
import com.mq.model.CategoryEntry;
import com.mq.model.Chapter;
import com.mq.model.ContentItem;
import com.mq.model.Episode;
import com.mq.model.ItemBase;
import com.mq.model.LocalItem;
import com.mq.model.UserInfo;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Builds request bodies and parses responses for the server's JSON API. Success is ret == 1
 * throughout. Parsers swallow every exception and never throw. On null input or broken JSON they
 * return their default object, or null where noted below. Fields and list entries read before a
 * failure stay set.
 */
public final class ApiJson {

	// The server reports success with ret == 1.
	private static boolean isSuccessCode(int code) {
		return code == 1;
	}

	/**
	 * These are the common fields sent with every request. Each builder below starts from this
	 * object and adds its own keys on top.
	 */
	public static JSONObject buildBaseParams() {
		JSONObject postParams = new JSONObject();
		try {
			if (AppUtils.isBlank(GarvaVelManager.reportInfo.token)) {
				AppUtils.doNothing();
			}
			// With org.json, putting null removes the key. A null token, or any null object field
			// below, is left out of the request rather than sent as JSON null. Any failure keeps
			// the keys added before it and skips the rest, and the method never throws.
			postParams.put("token", GarvaVelManager.reportInfo.token);
			postParams.put("cid", GarvaVelManager.reportInfo.clientId);
			postParams.put("lang", GarvaVelManager.reportInfo.language);
			postParams.put("dvc", GarvaVelManager.reportInfo.device);
			postParams.put("aver", GarvaVelManager.reportInfo.appVersion);
			postParams.put("time", GarvaVelManager.reportInfo.time);
			postParams.put("timezone", GarvaVelManager.reportInfo.timeZone);
			postParams.put("wpx", GarvaVelManager.reportInfo.width);
			postParams.put("hpx", GarvaVelManager.reportInfo.height);
			postParams.put("pid", GarvaVelManager.reportInfo.processId);
			postParams.put("imei", GarvaVelManager.reportInfo.imei);
			postParams.put("imsi", GarvaVelManager.reportInfo.imsi);
			postParams.put("iccid", GarvaVelManager.reportInfo.iccid);
			postParams.put("aid", GarvaVelManager.reportInfo.androidId);
			postParams.put("pkg", GarvaVelManager.reportInfo.packageName);
			postParams.put("cpuModel", GarvaVelManager.reportInfo.cpuModel);
			postParams.put("cpuFreq", GarvaVelManager.reportInfo.cpuFreq);
			postParams.put("totalRom", GarvaVelManager.reportInfo.totalRom);
			postParams.put("availRom", GarvaVelManager.reportInfo.availableRom);
			postParams.put("availRam", GarvaVelManager.reportInfo.availableRam);
			postParams.put("totalSD", GarvaVelManager.reportInfo.totalSd);
			postParams.put("availSD", GarvaVelManager.reportInfo.availableSd);
			postParams.put("versionCode", AppUtils.versionCode);
			postParams.put("carrier", GarvaVelManager.reportInfo.carrier);
			postParams.put("mac", GarvaVelManager.reportInfo.mac);
			postParams.put("access", GarvaVelManager.reportInfo.networkAccess);
		} catch (Exception e) {
		} catch (Throwable e) {
		}
		return postParams;
	}

	/**
	 * This sends the same keys as buildBaseParams, with only the token taken from the argument.
	 * The two key lists must be kept in step by hand.
	 */
	private static JSONObject buildBaseParamsWithToken(String _token) {
		JSONObject postParams = new JSONObject();

		try {
			if (AppUtils.isBlank(_token)) {
				AppUtils.doNothing();
			}
			postParams.put("token", _token);
			postParams.put("cid", GarvaVelManager.reportInfo.clientId);
			postParams.put("lang", GarvaVelManager.reportInfo.language);
			postParams.put("dvc", GarvaVelManager.reportInfo.device);
			postParams.put("aver", GarvaVelManager.reportInfo.appVersion);
			postParams.put("time", GarvaVelManager.reportInfo.time);
			postParams.put("timezone", GarvaVelManager.reportInfo.timeZone);
			postParams.put("wpx", GarvaVelManager.reportInfo.width);
			postParams.put("hpx", GarvaVelManager.reportInfo.height);
			postParams.put("pid", GarvaVelManager.reportInfo.processId);
			postParams.put("imei", GarvaVelManager.reportInfo.imei);
			postParams.put("imsi", GarvaVelManager.reportInfo.imsi);
			postParams.put("iccid", GarvaVelManager.reportInfo.iccid);
			postParams.put("aid", GarvaVelManager.reportInfo.androidId);
			postParams.put("pkg", GarvaVelManager.reportInfo.packageName);
			postParams.put("cpuModel", GarvaVelManager.reportInfo.cpuModel);
			postParams.put("cpuFreq", GarvaVelManager.reportInfo.cpuFreq);
			postParams.put("totalRom", GarvaVelManager.reportInfo.totalRom);
			postParams.put("availRom", GarvaVelManager.reportInfo.availableRom);
			postParams.put("availRam", GarvaVelManager.reportInfo.availableRam);
			postParams.put("totalSD", GarvaVelManager.reportInfo.totalSd);
			postParams.put("availSD", GarvaVelManager.reportInfo.availableSd);
			postParams.put("versionCode", AppUtils.versionCode);
			postParams.put("carrier", GarvaVelManager.reportInfo.carrier);
			postParams.put("mac", GarvaVelManager.reportInfo.mac);
			postParams.put("access", GarvaVelManager.reportInfo.networkAccess);
		} catch (Exception e) {
		} catch (Throwable e) {
		}
		return postParams;
	}

	/**
	 * Login body: the base fields plus credentials and the account type. A null username or
	 * password drops that key.
	 */
	public static JSONObject buildLoginParams(String uname, String pword,
			int atp) {
		JSONObject postParams = buildBaseParams();
		try {
			postParams.put("username", uname);
			postParams.put("password", pword);
			postParams.put("accountType", atp);
		} catch (Exception e) {
		}
		return postParams;
	}

	public static JSONObject buildRegisterParams(UserInfo user) {
		JSONObject postParams = buildBaseParams();
		try {
			postParams.put("username", user.username);
			postParams.put("password", user.password);
			postParams.put("nickName", user.nickname);
			postParams.put("sinaWeibo", user.sinaWeibo);
			postParams.put("email", user.emailAddress);
			postParams.put("qq", user.qqNum);
			postParams.put("headImage", user.avatarUrl);
			postParams.put("mobileNo", user.mobileNo);
			postParams.put("gender", user.gender);
			postParams.put("mood", user.signature);
			// Registration always sends accountType 0, whatever the UserInfo holds.
			postParams.put("accountType", 0);
		} catch (Exception e) {
		}
		return postParams;
	}

	/*
	 * 登陆后返回的认证相关字段: int ret, String retMsg---->错误信息, String token,
	 * String nickName, long cash, long point, String email, String sinaWeibo,
	 * String qq, String headImage, String mobileNo, int gender, String mood
	 */
	public static RequestState parseUserLogin(final String responseJson) {
		// A RequestState is returned even for null or broken input, and retryCount then keeps its
		// default. retMsg is read before the success check so that an error text is available on
		// failure. On success every user field is required; a missing one stops parsing at that
		// field.
		RequestState response = new RequestState();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				// The top-level value must be an object. An array or a bare value fails this cast
				// and lands in the catch like any other parse error.
				final JSONObject jsonObject = (JSONObject) mainObject;
				// "ret" may arrive as a JSON number or as numeric text, because getString returns
				// a number as its text. Text that is not an integer, such as "1.0", makes parseInt
				// throw, and the response keeps its defaults.
				response.retryCount = Integer.parseInt(jsonObject
						.getString("ret"));
				if (!jsonObject.isNull("retMsg"))
					response.errorMessage = jsonObject.getString("retMsg");
				if (isSuccessCode(response.retryCount)) {
					JSONObject userObject = jsonObject.getJSONObject("user");

					response.token = userObject.getString("token");
					response.nickname = userObject.getString("nickName");
					response.cash = userObject.getLong("cash");
					response.points = userObject.getLong("point");
					response.emailAddress = userObject.getString("email");
					response.sinaWeibo = userObject.getString("sinaWeibo");
					response.qqNum = userObject.getString("qq");
					response.avatarUrl = userObject.getString("headImage");
					response.mobileNo = userObject.getString("mobileNo");
					response.gender = userObject.getInt("gender");
					response.signature = userObject.getString("mood");
				}

			} catch (Exception e) {

			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	/**
	 * retMsg is not read here. "points" is optional and the other user fields are required.
	 */
	public static RequestState parseUserBasic(final String responseJson) {
		RequestState response = new RequestState();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.retryCount = Integer.parseInt(jsonObject
						.getString("ret"));
				if (isSuccessCode(response.retryCount)) {
					JSONObject userObject = jsonObject.getJSONObject("user");

					response.token = userObject.getString("token");
					response.nickname = userObject.getString("nickName");
					response.cash = userObject.getLong("cash");
					if (!userObject.isNull("points"))
						response.points = userObject.getLong("points");
					response.emailAddress = userObject.getString("email");
					response.sinaWeibo = userObject.getString("sinaWeibo");
					response.qqNum = userObject.getString("qq");
					response.avatarUrl = userObject.getString("headImage");
					response.mobileNo = userObject.getString("mobileNo");
					response.gender = userObject.getInt("gender");
					response.signature = userObject.getString("mood");
				}
			} catch (Exception e) {
			} catch (Throwable ignored) {
			}
		}
		return response;
	}

	public static JSONObject buildProfileParams(UserInfo user, String _token) {
		JSONObject postParams;
		// A blank token falls back to the stored one through buildBaseParams. Only a non-blank
		// argument overrides it.
		if (AppUtils.isBlank(_token))
			postParams = buildBaseParams();
		else
			postParams = buildBaseParamsWithToken(_token);

		try {
			postParams.put("nickName", user.nickname);
			postParams.put("sinaWeibo", user.sinaWeibo);
			postParams.put("email", user.emailAddress);
			postParams.put("qq", user.qqNum);
			postParams.put("headImage", user.avatarUrl);
			postParams.put("mobileNo", user.mobileNo);
			postParams.put("gender", user.gender);
			postParams.put("mood", user.signature);
			postParams.put("password", user.password);
		} catch (Exception e) {

		}
		return postParams;
	}

	/**
	 * token, cash, point and gender are required. The remaining user fields are optional, and an
	 * absent one keeps its default.
	 */
	public static RequestState parseUserInfo(final String responseJson) {
		RequestState response = new RequestState();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.retryCount = Integer.parseInt(jsonObject
						.getString("ret"));
				if (!jsonObject.isNull("retMsg"))
					response.errorMessage = jsonObject.getString("retMsg");
				if (isSuccessCode(response.retryCount)) {
					JSONObject userObject = jsonObject.getJSONObject("user");

					response.token = userObject.getString("token");
					if (!userObject.isNull("nickName"))
						response.nickname = userObject.getString("nickName");
					response.cash = userObject.getLong("cash");
					response.points = userObject.getLong("point");

					if (!userObject.isNull("email"))
						response.emailAddress = userObject.getString("email");
					if (!userObject.isNull("sinaWeibo"))
						response.sinaWeibo = userObject.getString("sinaWeibo");
					if (!userObject.isNull("qq"))
						response.qqNum = userObject.getString("qq");
					if (!userObject.isNull("headImage"))
						response.avatarUrl = userObject.getString("headImage");
					if (!userObject.isNull("mobileNo"))
						response.mobileNo = userObject.getString("mobileNo");
					response.gender = userObject.getInt("gender");
					if (!userObject.isNull("mood"))
						response.signature = userObject.getString("mood");
				}

			} catch (Exception e) {

			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	/**
	 * Only token, nickName and cash are required. gender and points are optional here, unlike
	 * parseUserInfo.
	 */
	public static PageTask parseUserDetail(final String responseJson) {
		PageTask response = new PageTask();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.retryCount = Integer.parseInt(jsonObject
						.getString("ret"));
				if (isSuccessCode(response.retryCount)) {
					JSONObject userObject = jsonObject.getJSONObject("user");

					response.token = userObject.getString("token");
					response.nickname = userObject.getString("nickName");
					response.cash = userObject.getLong("cash");
					if (!userObject.isNull("points"))
						response.points = userObject.getLong("points");

					if (!userObject.isNull("email"))
						response.emailAddress = userObject.getString("email");
					if (!userObject.isNull("sinaWeibo"))
						response.sinaWeibo = userObject.getString("sinaWeibo");
					if (!userObject.isNull("qq"))
						response.qqNum = userObject.getString("qq");
					if (!userObject.isNull("headImage"))
						response.avatarUrl = userObject.getString("headImage");
					if (!userObject.isNull("mobileNo"))
						response.mobileNo = userObject.getString("mobileNo");
					if (!userObject.isNull("gender"))
						response.gender = userObject.getInt("gender");
					if (!userObject.isNull("mood"))
						response.signature = userObject.getString("mood");
				}
			} catch (Exception e) {
			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	/**
	 * Every element must be a LocalItem. Any other element throws inside the loop, and then "list"
	 * is left out entirely, because it is added only after the loop completes. A null list returns
	 * the base fields only. The item's extra goes out as "icon" and url as "extUrl".
	 */
	public static JSONObject buildItemListJson(ArrayList menuList) {
		JSONObject postParams = buildBaseParams();
		if (menuList != null) {
			int size = menuList.size();
			try {
				JSONArray jsonArray = new JSONArray();

				for (int j = 0; j < size; j++) {
					JSONObject jsonObj = new JSONObject();

					LocalItem menu = (LocalItem) menuList.get(j);
					jsonObj.put("type", menu.type);
					jsonObj.put("id", menu.id);
					jsonObj.put("title", menu.title);
					jsonObj.put("icon", menu.extra);
					jsonObj.put("extUrl", menu.url);
					// The index-based put keeps array positions equal to list positions.
					jsonArray.put(j, jsonObj);
				}
				postParams.put("list", jsonArray);
			} catch (Exception e) {
			}
		}
		return postParams;
	}

	/**
	 * A null sections or notes list throws. The stack trace is printed, and only the keys added
	 * before that point are sent. "brand" is added first, so it survives such a failure.
	 */
	public static JSONObject buildSubscriptionParams(BookDetail pageInfo) {
		JSONObject postParams = buildBaseParams();

		try {
			try {
				JSONArray jsonArray = new JSONArray();
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("id", pageInfo.mode);
				// Counters are sent only when positive. Zero or negative values omit the key
				// rather than sending 0.
				if (pageInfo.columns > 0)
					jsonObj.put("callTimes", pageInfo.columns);
				if (pageInfo.rows > 0)
					jsonObj.put("smsTimes", pageInfo.rows);
				jsonArray.put(jsonObj);
				postParams.put("brand", jsonArray);

				JSONArray itemList = new JSONArray();

				for (int j = 0; j < pageInfo.sections.size(); j++) {
					jsonObj = new JSONObject();
					jsonObj.put("id", pageInfo.sections.get(j).id);
					// Same positive-only rule for each section counter. The id is always sent.
					if (pageInfo.sections.get(j).pageCount > 0)
						jsonObj.put("readTimes",
								pageInfo.sections.get(j).pageCount);
					if (pageInfo.sections.get(j).downloadCount > 0)
						jsonObj.put("forwardTimes",
								pageInfo.sections.get(j).downloadCount);
					if (pageInfo.sections.get(j).score > 0)
						jsonObj.put("buyTimes", pageInfo.sections.get(j).score);
					if (pageInfo.sections.get(j).rank > 0)
						jsonObj.put("picTimes", pageInfo.sections.get(j).rank);

					itemList.put(jsonObj);
				}
				postParams.put("items", itemList);

				JSONArray itemAdsList = new JSONArray();

				for (int j = 0; j < pageInfo.notes.size(); j++) {
					jsonObj = new JSONObject();
					jsonObj.put("id", pageInfo.notes.get(j).id);
					// Notes send their id always and readTimes only when positive.
					if (pageInfo.notes.get(j).readTimes > 0)
						jsonObj.put("readTimes",
								pageInfo.notes.get(j).readTimes);

					itemAdsList.put(jsonObj);
				}
				postParams.put("ads", itemAdsList);
				postParams.toString();

				AppUtils.doNothing();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable ignored) {
		}

		return postParams;
	}

	public static JSONObject buildExceptionJson(String data) {
		JSONObject postParams = buildBaseParams();
		try {
			postParams.put("exception", data);
		} catch (JSONException e) {
		}
		return postParams;
	}

	/**
	 * Reports a single click on url, counted as 1.
	 */
	public static JSONObject buildClickReport(String url) {
		JSONObject postParams = buildBaseParams();

		JSONArray jItemList = new JSONArray();
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("name", url);
			jsonObj.put("clickTimes", 1);
			jItemList.put(jsonObj);

			postParams.put("items", jItemList);

		} catch (Exception ignored) {
		}
		return postParams;
	}

	public static JSONObject buildNewsParams(Long newsId) {
		JSONObject postParams = buildBaseParams();

		try {
			postParams.put("newsId", newsId);
		} catch (Exception e) {
		}
		return postParams;
	}

	public static JSONObject buildPagedIdParams(Long id, int page,
			int pageCount, long last) {
		JSONObject postParams = buildBaseParams();
		try {
			postParams.put("id", id);
			postParams.put("page", page);
			postParams.put("pageSize", pageCount);
			postParams.put("lastId", last);
		} catch (Exception e) {

		}
		return postParams;
	}

	public static JSONObject buildKeywordParams(long orderby, int page,
			long last) {
		JSONObject postParams = buildBaseParams();
		try {
			postParams.put("categoryId", orderby);
			postParams.put("page", page);
			// The page size is fixed at 15 and orderBy at 0. Only the category, page and lastId
			// come from the caller.
			postParams.put("pageSize", 15);
			postParams.put("lastId", last);
			// Putting null removes the key, so no "keyword" field is sent at all.
			postParams.put("keyword", null);
			postParams.put("orderBy", (long) 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return postParams;
	}

	/**
	 * "items" is required on success and "ads" is optional. Relative image paths get
	 * ASSETRESOURCEURL. linkUrl and extUrl are kept exactly as sent.
	 */
	public static BookDetail parseBrandPage(final String responseJson) {
		BookDetail pageInfo = new BookDetail();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				pageInfo.status = Integer.parseInt(jsonObject.getString("ret"));
				if (isSuccessCode(pageInfo.status)) {
					if (!jsonObject.isNull("brandLogo"))
						pageInfo.header.title = (PathTools.ASSETRESOURCEURL
								+ jsonObject.getString("brandLogo"));
					if (!jsonObject.isNull("brandName"))
						pageInfo.title = jsonObject.getString("brandName");
					if (!jsonObject.isNull("brandPhoneNo"))
						pageInfo.author = jsonObject
								.getString("brandPhoneNo");
					if (!jsonObject.isNull("brandSmsNo"))
						pageInfo.note = jsonObject.getString("brandSmsNo");
					if (!jsonObject.isNull("pageEnd"))
						pageInfo.pageEnd = jsonObject.getBoolean("pageEnd");

					// A missing "items" array throws after the header fields are set, leaving
					// sections empty.
					JSONArray jArray = jsonObject.getJSONArray("items");
					for (int i = 0; i < jArray.length(); i++) {
						BookEntry itemEntry = new BookEntry();
						JSONObject itemObject = jArray.getJSONObject(i);
						// id and linkType are required for every item. A failure on one item ends
						// the loop there, and the items added before it are kept.
						itemEntry.id = itemObject.getLong("id");
						itemEntry.type = itemObject.getInt("linkType");
						if (!itemObject.isNull("name"))
							itemEntry.title = itemObject.getString("name");
						if (!itemObject.isNull("simpleDesc"))
							itemEntry.author = itemObject
									.getString("simpleDesc");
						if (!itemObject.isNull("thumbnails"))
							itemEntry.url = (PathTools.ASSETRESOURCEURL + itemObject
									.getString("thumbnails"));

						if (!itemObject.isNull("imageList")) {
							JSONArray thumbnail = itemObject
									.getJSONArray("imageList");
							for (int j = 0; j < thumbnail.length(); j++) {
								String imageUrl = PathTools.ASSETRESOURCEURL + thumbnail.getString(j);
								if (!AppUtils.isBlank(thumbnail.getString(j))) {
									itemEntry.pages
											.add(new com.mq.model.ImageHolder(
													imageUrl));
								}
							}
						}

						if (!itemObject.isNull("linkUrl"))
							itemEntry.cover = itemObject.getString("linkUrl");
						if (!itemObject.isNull("productDesc"))
							itemEntry.summary = itemObject
									.getString("productDesc");
						// The three flags are required booleans. A missing one ends parsing at
						// this item.
						itemEntry.hidden = itemObject.getBoolean("hotItem");
						itemEntry.locked = itemObject.getBoolean("newItem");
						itemEntry.starred = itemObject
								.getBoolean("discountItem");
						if (!itemObject.isNull("weiboShareText"))
							itemEntry.tag = itemObject
									.getString("weiboShareText");
						if (!itemObject.isNull("extUrl"))
							itemEntry.category = itemObject
									.getString("extUrl");

						pageInfo.sections.add(itemEntry);
					}

					if (!jsonObject.isNull("ads")) {
						JSONArray jAds = jsonObject.getJSONArray("ads");
						for (int i = 0; i < jAds.length(); i++) {
							com.mq.model.AdItem itemAds = new com.mq.model.AdItem();
							JSONObject itemObject = jAds.getJSONObject(i);

							// id and adType are required for every ad. The other ad fields are
							// optional.
							itemAds.id = itemObject.getLong("id");
							itemAds.adType = itemObject.getInt("adType");
							if (!itemObject.isNull("iconUrl"))
								itemAds.iconUrl = (PathTools.ASSETRESOURCEURL+itemObject
										.getString("iconUrl"));
							if (!itemObject.isNull("title"))
								itemAds.title = itemObject.getString("title");
							if (!itemObject.isNull("adDesc"))
								itemAds.adDesc = itemObject.getString("adDesc");
							if (!itemObject.isNull("linkUrl"))
								itemAds.linkUrl = itemObject.getString("linkUrl");
							if (!itemObject.isNull("adImage"))
								itemAds.adImage = (PathTools.ASSETRESOURCEURL+itemObject
										.getString("adImage"));

							pageInfo.notes.add(itemAds);
						}
					}
				}

			} catch (Throwable ignored) {
			}
		}

		return pageInfo;
	}

	public static JSONObject buildFeedbackParams(String uname, String uemail,
			String uqq, String umessage) {
		JSONObject postParams = buildBaseParams();
		try {
			postParams.put("name", uname);
			postParams.put("email", uemail);
			postParams.put("qq", uqq);
			postParams.put("content", umessage);

		} catch (Exception e) {

		}
		return postParams;
	}

	public static JSONObject buildIdQueryParams(Long id) {
		JSONObject postParams = buildBaseParams();
		try {
			postParams.put("id", id);
		} catch (Exception e) {
		}
		return postParams;
	}

	public static JSONObject buildGetByIdParams(Long id) {
		JSONObject postParams = buildBaseParams();
		try {
			postParams.put("id", id);
		} catch (Exception e) {
		}
		return postParams;
	}

	public static JSONObject buildIdParams(Long id) {
		JSONObject postParams = buildBaseParams();
		try {
			postParams.put("id", id);
		} catch (Exception e) {
		}
		return postParams;
	}

	public static JSONObject buildQueryByIdParams(Long id) {
		JSONObject postParams = buildBaseParams();
		try {
			postParams.put("id", id);
		} catch (Exception e) {
		}
		return postParams;
	}

	/**
	 * The page size is fixed at 5 and no page number is sent.
	 */
	public static JSONObject buildIdPageParams(int orderby) {
		JSONObject postParams = buildBaseParams();
		try {
			postParams.put("id", orderby);
			postParams.put("pageSize", 5);
		} catch (Exception e) {
		}
		return postParams;
	}

	public static JSONObject buildIdPagedParams(int orderby, int page) {
		JSONObject postParams = buildBaseParams();
		try {
			postParams.put("id", orderby);
			postParams.put("page", page);
			// The page size is fixed at 5 whatever page is asked for.
			postParams.put("pageSize", 5);
		} catch (Exception e) {
		}
		return postParams;
	}

	/**
	 * categoryId, lastId and orderBy are fixed at 0, so results are not restricted to a category.
	 * The page size comes from the caller.
	 */
	public static JSONObject buildSearchParams(int _page, int _pageCount,
			String _keyword) {
		JSONObject postParams = buildBaseParams();
		try {
			postParams.put("categoryId", (long) 0);
			postParams.put("page", _page);
			postParams.put("pageSize", _pageCount);
			postParams.put("lastId", 0l);
			postParams.put("keyword", _keyword);
			postParams.put("orderBy", (long) 0);
		} catch (Exception e) {
		}
		return postParams;
	}

	public static JSONObject buildCategoryPageParams(long orderby, int page,
			int pageCount, long last) {
		JSONObject postParams = buildBaseParams();
		try {
			postParams.put("categoryId", orderby);
			postParams.put("page", page);
			postParams.put("pageSize", pageCount);
			postParams.put("lastId", last);

		} catch (Exception e) {

		}
		return postParams;
	}

	public static JSONObject buildFilteredSearchParams(long orderby,
			int serialType, int page, long by, long last, String keyword) {
		JSONObject postParams = buildBaseParams();
		try {
			postParams.put("categoryId", orderby);
			postParams.put("orderBy", by);
			postParams.put("feeType", 0);
			postParams.put("serialType", serialType);
			postParams.put("page", page);
			// The page size is fixed at 12 for this request.
			postParams.put("pageSize", 12);
			postParams.put("lastId", last);
			postParams.put("keyword", keyword);

		} catch (Exception e) {

		}
		return postParams;
	}

	public static JSONObject buildHotListParams(long orderby, int page,
			int pageCount, long last, long by, boolean hot) {
		JSONObject postParams = buildBaseParams();
		try {
			postParams.put("categoryId", orderby);
			postParams.put("page", page);
			postParams.put("pageSize", pageCount);
			postParams.put("lastId", last);
			postParams.put("orderBy", by);
			postParams.put("hot", hot);
		} catch (Exception e) {

		}
		return postParams;
	}

	public static JSONObject buildCategoryListParams(long orderby, int page,
			long last) {
		JSONObject postParams = buildBaseParams();
		try {
			postParams.put("categoryId", orderby);
			postParams.put("orderBy", (long) 0);
			postParams.put("page", page);
			// The page size is fixed at 9.
			postParams.put("pageSize", 9);
			postParams.put("lastId", last);

		} catch (Exception e) {

		}
		return postParams;
	}

	public static JSONObject buildOrderedPageParams(long orderby, long by,
			int page, long last) {
		JSONObject postParams = buildBaseParams();
		try {
			postParams.put("categoryId", orderby);
			postParams.put("page", page);
			// The page size is fixed at 15.
			postParams.put("pageSize", 15);
			postParams.put("orderBy", by);
			postParams.put("lastId", last);

		} catch (Exception e) {

		}
		return postParams;
	}

	public static JSONObject buildCategoryPage36Params(long orderby, int page,
			long last) {
		JSONObject postParams = buildBaseParams();
		try {
			postParams.put("categoryId", orderby);
			postParams.put("page", page);
			// The page size is fixed at 36.
			postParams.put("pageSize", 36);
			postParams.put("lastId", last);

		} catch (Exception e) {

		}
		return postParams;
	}

	public static JSONObject buildDefaultCategoryParams() {
		JSONObject postParams = buildBaseParams();
		try {
			// Only categoryId 0 is added to the base fields.
			postParams.put("categoryId", (long) 0);

		} catch (Exception e) {

		}
		return postParams;
	}

	public static JSONObject buildUsernameParams(String _username) {
		JSONObject postParams = buildBaseParams();

		try {
			postParams.put("username", _username);

		} catch (Exception e) {
		}
		return postParams;
	}

	public static JSONObject buildListTypeParams(Long _listId) {

		JSONObject postParams = buildBaseParams();

		try {

			postParams.put("listId", _listId);
			// type is always 0 for this request.
			postParams.put("type", 0);

		} catch (Exception e) {
		}
		return postParams;
	}

	public static JSONObject buildLookupParams(Long _storyId) {

		JSONObject postParams = buildBaseParams();

		try {
			postParams.put("id", _storyId);

		} catch (Exception e) {

		}
		return postParams;
	}

	public static JSONObject buildDetailParams(Long _storyId) {

		JSONObject postParams = buildBaseParams();

		try {
			postParams.put("id", _storyId);

		} catch (Exception e) {

		}
		return postParams;
	}

	public static JSONObject buildStoryParams(Long _storyId) {

		JSONObject postParams = buildBaseParams();

		try {

			postParams.put("storyId", _storyId);

		} catch (Exception e) {
		}
		return postParams;
	}

	public static JSONObject buildCommentParams(Long _storyId,
			String _displayname, String _headImage, String _commentContent) {

		JSONObject postParams = buildBaseParams();

		try {

			postParams.put("id", _storyId);
			postParams.put("userName", _displayname);
			postParams.put("userImage", _headImage);
			postParams.put("content", _commentContent);

		} catch (Exception e) {
		}
		return postParams;
	}

	/**
	 * type is always 100 here, whatever the server sends. extra holds a separate String with the
	 * same text as subtitle.
	 */
	public static com.mq.data.ItemList parseCategoryGroups(final String responseJson) {
		com.mq.data.ItemList response = new com.mq.data.ItemList();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.count = Integer
						.parseInt(jsonObject.getString("ret"));
				if (isSuccessCode(response.count)) {

					JSONArray jArray = jsonObject.getJSONArray("categories");
					for (int i = 0; i < jArray.length(); i++) {
						LocalItem menu = new LocalItem();
						menu.id = jArray.getJSONObject(i).getLong("id");
						menu.title = jArray.getJSONObject(i).getString("title");
						// The icon is always prefixed with ASSETRESOURCEURL; no network URL check
						// is made.
						if (!jArray.getJSONObject(i).isNull("icon")) {
							menu.subtitle = (PathTools.ASSETRESOURCEURL +
                                    jArray.getJSONObject(i).getString("icon"));
							menu.extra = new String(menu.subtitle);
						}

						menu.type = 100;
						response.items.add(menu);
					}
				}

			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	public static ChannelList parseCategoryGroup(final String responseJson) {
		ChannelList response = new ChannelList();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.count = Integer.parseInt(jsonObject.getString("ret"));
				if (isSuccessCode(response.count)) {

					JSONArray jArray = jsonObject.getJSONArray("categories");
					for (int i = 0; i < jArray.length(); i++) {
						LocalItem channel = new LocalItem();
						channel.id = jArray.getJSONObject(i).getLong("id");
						channel.title = jArray.getJSONObject(i).getString(
								"title");
						if (!jArray.getJSONObject(i).isNull("icon")) {
							channel.subtitle = (PathTools.ASSETRESOURCEURL +
									jArray.getJSONObject(i)
									.getString("icon"));
							channel.extra = new String(channel.subtitle);
						}

						// type is always 2 for these entries.
						channel.type = 2;
						response.items.add(channel);
					}
				}

			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	public static com.mq.data.BannerList parseCategoryGroup5(final String responseJson) {
		com.mq.data.BannerList response = new com.mq.data.BannerList();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.count = Integer.parseInt(jsonObject.getString("ret"));
				if (isSuccessCode(response.count)) {

					JSONArray jArray = jsonObject.getJSONArray("categories");
					for (int i = 0; i < jArray.length(); i++) {
						LocalItem adItem = new LocalItem();
						adItem.id = jArray.getJSONObject(i).getLong("id");
						adItem.title = jArray.getJSONObject(i).getString(
								"title");
						if (!jArray.getJSONObject(i).isNull("icon")) {
							adItem.subtitle = (PathTools.ASSETRESOURCEURL +
                                    jArray.getJSONObject(i).getString("icon"));
							adItem.extra = new String(adItem.subtitle);
						}

						// Unlike the sibling parsers, type comes from each entry, and both type
						// and totalTimes are required.
						adItem.type = jArray.getJSONObject(i).getInt("type");
						adItem.timestamp = jArray.getJSONObject(i).getLong(
								"totalTimes");
						response.items.add(adItem);
					}
				}

			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	public static com.mq.data.ModuleList parseCategoryGroup3(final String responseJson) {
		com.mq.data.ModuleList response = new com.mq.data.ModuleList();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.count = Integer.parseInt(jsonObject.getString("ret"));
				if (isSuccessCode(response.count)) {

					JSONArray jArray = jsonObject.getJSONArray("categories");
					for (int i = 0; i < jArray.length(); i++) {
						LocalItem menu = new LocalItem();
						menu.id = jArray.getJSONObject(i).getLong("id");
						menu.title = jArray.getJSONObject(i).getString("title");
						if (!jArray.getJSONObject(i).isNull("icon")) {
							menu.subtitle = (PathTools.ASSETRESOURCEURL +
                                    jArray.getJSONObject(i).getString("icon"));
							menu.extra = new String(menu.subtitle);
						}

						// type is always 3 for these entries.
						menu.type = 3;
						response.items.add(menu);
					}
				}

			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	public static TaskList parseCategories(final String responseJson) {
		TaskList response = new TaskList();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.count = Integer.parseInt(jsonObject.getString("ret"));
				if (isSuccessCode(response.count)) {

					JSONArray jArray = jsonObject.getJSONArray("categories");
					for (int i = 0; i < jArray.length(); i++) {
						LocalItem menu = new LocalItem();
						menu.id = jArray.getJSONObject(i).getLong("id");
						menu.title = jArray.getJSONObject(i).getString("title");
						if (!jArray.getJSONObject(i).isNull("icon")) {
							menu.subtitle = (PathTools.ASSETRESOURCEURL +
                                    jArray.getJSONObject(i).getString("icon"));
							menu.extra = new String(menu.subtitle);
						}

						// type is always 9 for these entries.
						menu.type = 9;
						response.items.add(menu);
					}
				}

			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	public static TaskList parseCategoriesAlt(final String responseJson) {
		TaskList response = new TaskList();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.count = Integer.parseInt(jsonObject.getString("ret"));
				if (isSuccessCode(response.count)) {

					JSONArray jArray = jsonObject.getJSONArray("categories");
					for (int i = 0; i < jArray.length(); i++) {
						LocalItem menu = new LocalItem();
						menu.id = jArray.getJSONObject(i).getLong("id");
						menu.title = jArray.getJSONObject(i).getString("title");
						if (!jArray.getJSONObject(i).isNull("icon")) {
							menu.subtitle = (PathTools.ASSETRESOURCEURL +
                                    jArray.getJSONObject(i).getString("icon"));
							menu.extra = new String(menu.subtitle);
						}

						// type is always 1 for these entries.
						menu.type = 1;
						response.items.add(menu);
					}
				}

			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	public static HistoryList parseMenuCategories(final String responseJson) {
		HistoryList response = new HistoryList();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.count = Integer.parseInt(jsonObject.getString("ret"));
				if (isSuccessCode(response.count)) {

					JSONArray jArray = jsonObject.getJSONArray("categories");
					for (int i = 0; i < jArray.length(); i++) {
						LocalItem menu = new LocalItem();
						menu.id = jArray.getJSONObject(i).getLong("id");
						menu.title = jArray.getJSONObject(i).getString("title");
						if (!jArray.getJSONObject(i).isNull("icon")) {
							menu.subtitle = (PathTools.ASSETRESOURCEURL +
                                    jArray.getJSONObject(i).getString("icon"));
							menu.extra = new String(menu.subtitle);
						}

						// type is always 4 for these entries.
						menu.type = 4;
						response.items.add(menu);
					}
				}

			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	public static SearchResult parseContents(
			final String responseJson) {
		SearchResult response = new SearchResult();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				// total holds the ret code, not an item count.
				response.total = Integer.parseInt(jsonObject.getString("ret"));
				if (isSuccessCode(response.total)) {
					// pageEnd is required on success. Without it nothing is added to entries.
					response.loaded = jsonObject.getBoolean("pageEnd");
					JSONArray jArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jArray.length(); i++) {
						com.mq.model.Segment contentItem = new com.mq.model.Segment();
						contentItem.id = jArray.getJSONObject(i).getLong("id");
						if (!jArray.getJSONObject(i).isNull("content"))
							contentItem.title = jArray.getJSONObject(i)
									.getString("content");
						if (!jArray.getJSONObject(i).isNull("from"))
							contentItem.author = jArray.getJSONObject(i)
									.getString("from");
						// imageUrl, gifFirstFrame and contentUrl are always prefixed with
						// ASSETRESOURCEURL, with no network URL check. Only id is required per
						// entry.
						if (!jArray.getJSONObject(i).isNull("imageUrl"))
							contentItem.url = (PathTools.ASSETRESOURCEURL +
                                    jArray.getJSONObject(i).getString("imageUrl"));
						if (!jArray.getJSONObject(i).isNull("gif"))
							contentItem.read = jArray.getJSONObject(i)
									.getBoolean("gif");
						if (!jArray.getJSONObject(i).isNull("date"))
							contentItem.createdAt = jArray.getJSONObject(i)
									.getLong("date");
						if (!jArray.getJSONObject(i).isNull("gifFirstFrame"))
							contentItem.cover = (PathTools.ASSETRESOURCEURL +
                                    jArray.getJSONObject(i).getString("gifFirstFrame"));
						if (!jArray.getJSONObject(i).isNull("commentTimes"))
							contentItem.updatedAt = jArray.getJSONObject(i)
									.getLong("commentTimes");
						if (!jArray.getJSONObject(i).isNull("likeTimes"))
							contentItem.lastOpenedAt = jArray.getJSONObject(i)
									.getLong("likeTimes");
						if (!jArray.getJSONObject(i).isNull("readTimes"))
							contentItem.size = jArray.getJSONObject(i).getLong(
									"readTimes");
						if (!jArray.getJSONObject(i).isNull("favouriteTimes"))
							contentItem.length = jArray.getJSONObject(i)
									.getLong("favouriteTimes");
						if (!jArray.getJSONObject(i).isNull("forwardTimes"))
							contentItem.offset = jArray.getJSONObject(i)
									.getLong("forwardTimes");
						if (!jArray.getJSONObject(i).isNull("contentUrl"))
							contentItem.summary = (PathTools.ASSETRESOURCEURL +
                                    jArray.getJSONObject(i).getString(
											"contentUrl"));
						if (!jArray.getJSONObject(i).isNull("sinaMid"))
							contentItem.tag = jArray.getJSONObject(i)
									.getString("sinaMid");
						if (!jArray.getJSONObject(i).isNull("width"))
							contentItem.index = jArray.getJSONObject(i)
									.getInt("width");
						if (!jArray.getJSONObject(i).isNull("height"))
							contentItem.score = jArray.getJSONObject(i)
									.getInt("height");

						response.entries.add(contentItem);
					}
				}

			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	public static RecommendList parseStoryList(
			final String responseJson) {
		// Returns null unless ret == 1. After success, a failure returns the entries parsed so
		// far.
		RecommendList response = null;

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				final int retValue = Integer.parseInt(jsonObject
						.getString("ret"));
				if (isSuccessCode(retValue)) {
					response = new RecommendList();
					response.total = retValue;
					response.loaded = jsonObject.getBoolean("pageEnd");
					JSONArray jArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jArray.length(); i++) {
						Chapter storyEntry = new Chapter();
						JSONObject storyObj = jArray.getJSONObject(i);
						storyEntry.id = storyObj.getLong("id");
						storyEntry.title = storyObj.getString("title");
						// updateTime is read as text and then parsed, so both a number and numeric
						// text work. Any other value throws and ends the list at this entry.
						if (!storyObj.isNull("updateTime")) {
							storyEntry.position = Long.parseLong(storyObj
									.getString("updateTime"));
						}

						if (!storyObj.isNull("likeTimes")) {
							storyEntry.fileSize = storyObj
									.getLong("likeTimes");
						}
						if (!storyObj.isNull("contentUrl")) {
							storyEntry.summary = (PathTools.ASSETRESOURCEURL +
									storyObj.getString("contentUrl"));
						}

						response.entries.add(storyEntry);
					}
				}
			} catch (Exception e) {
			} catch (Throwable ignored) {
			}
		}
		return response;
	}

	public static ArrayList<LocalItem> parseArticleList(final String responseJson) {
		// Returns null unless ret == 1. type, id and title are required for every entry.
		ArrayList<LocalItem> response = null;

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				if (isSuccessCode(Integer.parseInt(jsonObject.getString("ret")))) {
					response = new ArrayList<LocalItem>();
					JSONArray jArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject adObj = jArray.getJSONObject(i);
						LocalItem adItem = new LocalItem();
						adItem.type = adObj.getInt("type");
						adItem.id = adObj.getLong("id");
						adItem.title = adObj.getString("title");

						if (!adObj.isNull("icon")) {
							final String iconPath = adObj.getString("icon");
							if (!AppUtils.isBlank(iconPath)) {
								// isNetworkUrl is true only for http and https URLs. Those are
								// kept as sent, any other non-blank path gets ASSETRESOURCEURL,
								// and a blank path leaves the field unset.
								if (URLUtil.isNetworkUrl(iconPath)) {
									adItem.extra = iconPath;
									adItem.subtitle = new String(iconPath);
								} else {
									adItem.extra = PathTools.ASSETRESOURCEURL
											+ iconPath;
									adItem.subtitle = new String(adItem.extra);
								}
							}
						}
						if (!adObj.isNull("extUrl")) {
							final String urlPath = adObj.getString("extUrl");
							if (!AppUtils.isBlank(urlPath)) {
								if (URLUtil.isNetworkUrl(urlPath)) {
									adItem.url = urlPath;
								} else {
									adItem.url = PathTools.ASSETRESOURCEURL
											+ urlPath;
								}
							}
						}
						response.add(adItem);
					}
				}

			} catch (Exception e) {
			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	public static PageInfo parseUpgradeInfo(final String responseJson) {
		PageInfo result = null;
		PageInfo response = new PageInfo();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.level = Integer.parseInt(jsonObject.getString("ret"));
				if (isSuccessCode(response.level)) {
					JSONObject menuObject = jsonObject.getJSONObject("data");
					if (!menuObject.isNull("apiDomainUrl"))
						response.description = menuObject
								.getString("apiDomainUrl");
					// resDomainUrl is stored in category. The download, icon and welcome image
					// paths below use it as their prefix, so moving this read later changes every
					// one of those URLs.
					if (!menuObject.isNull("resDomainUrl"))
						response.category = menuObject
								.getString("resDomainUrl");
					// versionCode and versionTitle are required. If either is missing, parsing
					// throws, and every field after it stays at its default, including children
					// and siblings.
					response.title = menuObject.getString("versionCode");
					response.url = menuObject.getString("versionTitle");
					if (!menuObject.isNull("mandatoryUpdate"))
						response.visible = menuObject
								.getBoolean("mandatoryUpdate");
					if (!menuObject.isNull("adWords")) {
						// A blank adWords value clears label to null. An absent key leaves label
						// at its default.
						final String adWorks = menuObject.getString("adWords");
						if (!AppUtils.isBlank(adWorks)) {
							response.label = adWorks;
						} else {
							response.label = null;
						}
					}

					// This must stay after the resDomainUrl read above. downloadUrl, apkIcon and
					// welcomeImage are prefixed with response.category when that value is a
					// network URL, and with ASSETRESOURCEURL otherwise. The path is appended
					// exactly as sent, with no separator added between the two parts.
					if (!menuObject.isNull("downloadUrl")) {
						if (!AppUtils.isBlank(response.category)
								&& URLUtil.isNetworkUrl(response.category)) {
							response.cover = response.category
									+ menuObject.getString("downloadUrl");
						} else {
							response.cover = (PathTools.ASSETRESOURCEURL +
                                    menuObject.getString("downloadUrl"));

						}

					}

					// installType, alertTitle, alertMsg, language, apkName, pkg and autoRun are
					// all required. A missing one ends parsing there.
					response.pageNumber = menuObject.getInt("installType");
					if (!menuObject.isNull("apkIcon")) {
						if (!AppUtils.isBlank(response.category)
								&& URLUtil.isNetworkUrl(response.category)) {
							response.extra = response.category
									+ menuObject.getString("apkIcon");
						} else {
							response.extra = (PathTools.ASSETRESOURCEURL +
                                    menuObject.getString("apkIcon"));

						}
					}

					response.author = menuObject.getString("alertTitle");
					response.summary = menuObject.getString("alertMsg");
					response.rank = menuObject.getInt("language");
					response.tag = menuObject.getString("apkName");
					response.remark = menuObject.getString("pkg");
					// An absent notice becomes an empty string, never null.
					if (!menuObject.isNull("notice")) {
						response.source = menuObject.getString("notice");
					} else {
						response.source = "";
					}
					response.count = menuObject.getInt("autoRun");

					if (!menuObject.isNull("welcomeImage")) {
						if (!AppUtils.isBlank(response.category)
								&& URLUtil.isNetworkUrl(response.category)) {
							response.icon = response.category
									+ menuObject.getString("welcomeImage");
						} else {
							response.icon = (PathTools.ASSETRESOURCEURL +
                                    menuObject.getString("welcomeImage"));

						}
					}

					// list and extlist are both required arrays. Only the type of each extlist
					// entry is kept.
					JSONArray jArray = menuObject.getJSONArray("list");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject smlist = jArray.getJSONObject(i);
						LocalItem smMenu = new LocalItem();
						smMenu.type = smlist.getInt("type");
						smMenu.id = smlist.getLong("id");
						smMenu.title = smlist.getString("title");
						if (!smlist.isNull("icon")) {
							final String iconPath = smlist.getString("icon");
							if (!AppUtils.isBlank(iconPath)) {
								smMenu.subtitle = (PathTools.ASSETRESOURCEURL +
										iconPath);
								smMenu.extra = new String(smMenu.subtitle);
							}
						}

						// extUrl is stored without the resource prefix, unlike the icon above.
						if (!smlist.isNull("extUrl")) {
							final String urlPath = smlist.getString("extUrl");
							if (!AppUtils.isBlank(urlPath)) {
								smMenu.url = urlPath;
							}
						}

						if (!smlist.isNull("order"))
							smMenu.index = smlist.getInt("order");

						response.children.add(smMenu);
					}
					JSONArray jExtArray = menuObject.getJSONArray("extlist");
					for (int i = 0; i < jExtArray.length(); i++) {
						JSONObject smlist = jExtArray.getJSONObject(i);
						int type = smlist.getInt("type");
						response.siblings
								.add(type);
					}
				}

			} catch (Exception e) {
			} catch (Throwable ignored) {
			}
			// The result is assigned even when parsing threw. Any non-null input therefore returns
			// a PageInfo, filled only up to the field that failed, and only a null input returns
			// null.
			result = response;
		}

		return result;
	}

	public static ShelfList parseItemPage(final String responseJson) {
		ShelfList response = new ShelfList();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.count = Integer.parseInt(jsonObject.getString("ret"));
				if (isSuccessCode(response.count)) {
					// Each item has the same layout as the items in parseBrandPage. pageEnd goes
					// to visible here.
					if (!jsonObject.isNull("pageEnd"))
						response.visible = jsonObject.getBoolean("pageEnd");

					JSONArray jArray = jsonObject.getJSONArray("items");
					for (int i = 0; i < jArray.length(); i++) {
						BookEntry packInfo = new BookEntry();
						JSONObject packObj = jArray.getJSONObject(i);
						packInfo.id = packObj.getLong("id");
						packInfo.type = packObj.getInt("linkType");
						if (!packObj.isNull("name"))
							packInfo.title = packObj.getString("name");
						if (!packObj.isNull("simpleDesc"))
							packInfo.author = packObj.getString("simpleDesc");

						if (!packObj.isNull("thumbnails"))
							packInfo.url = (PathTools.ASSETRESOURCEURL + packObj
									.getString("thumbnails"));

						if (!packObj.isNull("imageList")) {
							JSONArray thumbnail = packObj
									.getJSONArray("imageList");
							for (int j = 0; j < thumbnail.length(); j++) {
								final String imageUrl = PathTools.ASSETRESOURCEURL + thumbnail.getString(j);

								if (!AppUtils.isBlank(thumbnail.getString(j))) {
									packInfo.pages
											.add(new com.mq.model.ImageHolder(
													imageUrl));
								}
							}
						}

						if (!packObj.isNull("linkUrl"))
							packInfo.cover = packObj.getString("linkUrl");
						if (!packObj.isNull("productDesc"))
							packInfo.summary = packObj
									.getString("productDesc");
						packInfo.hidden = packObj.getBoolean("hotItem");
						packInfo.locked = packObj.getBoolean("newItem");
						packInfo.starred = packObj.getBoolean("discountItem");
						if (!packObj.isNull("weiboShareText"))
							packInfo.tag = packObj.getString("weiboShareText");
						if (!packObj.isNull("extUrl"))
							packInfo.category = packObj.getString("extUrl");
						response.books.add(packInfo);
					}
				}

			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	public static ResultList parseBooks(final String responseJson) {
		// Returns null unless ret == 1, and total then holds that code. After success, a failure
		// returns the entries parsed so far.
		ResultList resultInfo = null;

		if (responseJson != null) {
			try {

				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				final int retValue = Integer.parseInt(jsonObject
						.getString("ret"));
				if (isSuccessCode(retValue)) {
					resultInfo = new ResultList();
					resultInfo.total = retValue;
					resultInfo.loaded = jsonObject.getBoolean("pageEnd");
					JSONArray jArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jArray.length(); i++) {
						com.mq.model.PageDetail packInfo = new com.mq.model.PageDetail();

						JSONObject packObj = jArray.getJSONObject(i);
						packInfo.id = packObj.getLong("id");
						packInfo.subtitle = packObj.getString("title");
						if (!packObj.isNull("updateTime"))
							packInfo.createdAt = Long.parseLong(packObj
									.getString("updateTime"));
						if (!packObj.isNull("likeTimes"))
							packInfo.updatedAt = packObj.getLong("likeTimes");
						if (!packObj.isNull("summary"))
							packInfo.url = packObj.getString("summary");
						if (!packObj.isNull("rank"))
							packInfo.fontSize = packObj.getInt("rank");
						if (!packObj.isNull("feeType"))
							packInfo.lineSpacing = packObj.getInt("feeType");
						if (!packObj.isNull("price"))
							packInfo.margin = packObj.getInt("price");
						if (!packObj.isNull("author"))
							packInfo.author = packObj.getString("author");
						if (!packObj.isNull("authorDesc"))
							packInfo.description = packObj
									.getString("authorDesc");
						if (!packObj.isNull("publisher"))
							packInfo.cover = packObj.getString("publisher");
						if (!packObj.isNull("serialType"))
							packInfo.padding = packObj.getInt("serialType");

						if (!packObj.isNull("image")) {
							String image = packObj.getString("image");
							// An http or https image is kept as sent. Any other value gets
							// ASSETRESOURCEURL.
							if (URLUtil.isNetworkUrl(image)) {
								packInfo.extra = image;
							} else {
								packInfo.extra = PathTools.ASSETRESOURCEURL
										+ image;
							}
						}

						resultInfo.entries.add(packInfo);
					}
				}
			} catch (Exception e) {

			} catch (Throwable ignored) {
			}
		}

		return resultInfo;
	}

	public static ReadList parseContentPage(final String responseJson) {
		ReadList response = new ReadList();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.total = Integer.parseInt(jsonObject.getString("ret"));
				if (isSuccessCode(response.total)) {
					response.loaded = jsonObject.getBoolean("pageEnd");
					JSONArray jArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jArray.length(); i++) {
						ContentItem listItemInfo = new ContentItem();
						// Entries from this call are always tagged type 2, and title is required.
						listItemInfo.type = 2;
						listItemInfo.id = jArray.getJSONObject(i).getLong("id");
						if (!jArray.getJSONObject(i).isNull("from"))
							listItemInfo.url = jArray.getJSONObject(i)
									.getString("from");
						listItemInfo.title = jArray.getJSONObject(i)
								.getString("title");
						if (!jArray.getJSONObject(i).isNull("updateTime"))
							listItemInfo.size = Long.parseLong(jArray
									.getJSONObject(i).getString("updateTime"));

						if (!jArray.getJSONObject(i).isNull("commentCount"))
							listItemInfo.createdAt = jArray.getJSONObject(i)
									.getLong("commentCount");
						if (!jArray.getJSONObject(i).isNull("likeTimes"))
							listItemInfo.updatedAt = jArray.getJSONObject(i)
									.getLong("likeTimes");

						if (!jArray.getJSONObject(i).isNull("originalUrl"))
							listItemInfo.author = jArray.getJSONObject(i)
									.getString("originalUrl");

						if (!jArray.getJSONObject(i).isNull("contentUrl"))
							listItemInfo.tag = (PathTools.ASSETRESOURCEURL +
                                    jArray.getJSONObject(i).getString(
											"contentUrl"));

						// image is kept exactly as sent, while contentUrl above gets the resource
						// prefix.
						if (!jArray.getJSONObject(i).isNull("image")) {

							listItemInfo.summary = jArray.getJSONObject(i)
									.getString("image");
						}

						response.entries.add(listItemInfo);

					}
				}

			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	public static DownloadList parseArticleComments(
			final String responseJson) {
		DownloadList response = new DownloadList();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.total = Integer.parseInt(jsonObject.getString("ret"));
				if (isSuccessCode(response.total)) {
					response.loaded = jsonObject.getBoolean("pageEnd");
					JSONArray jArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jArray.length(); i++) {
						ContentItem ListItemInfo = new ContentItem();
						// Entries from this call are always tagged type 1, and title is optional
						// here.
						ListItemInfo.type = 1;
						ListItemInfo.id = jArray.getJSONObject(i).getLong("id");
						if (!jArray.getJSONObject(i).isNull("from"))
							ListItemInfo.url = jArray.getJSONObject(i)
									.getString("from");
						if (!jArray.getJSONObject(i).isNull("title"))
							ListItemInfo.title = jArray.getJSONObject(i)
									.getString("title");
						if (!jArray.getJSONObject(i).isNull("updateTime"))
							ListItemInfo.size = Long.parseLong(jArray
									.getJSONObject(i).getString("updateTime"));

						if (!jArray.getJSONObject(i).isNull("commentCount"))
							ListItemInfo.createdAt = jArray.getJSONObject(i)
									.getLong("commentCount");
						if (!jArray.getJSONObject(i).isNull("likeTimes"))
							ListItemInfo.updatedAt = jArray.getJSONObject(i)
									.getLong("likeTimes");

						if (!jArray.getJSONObject(i).isNull("originalUrl"))
							ListItemInfo.author = jArray.getJSONObject(i)
									.getString("originalUrl");

						if (!jArray.getJSONObject(i).isNull("contentUrl"))
							ListItemInfo.tag = (PathTools.ASSETRESOURCEURL +
                                    jArray.getJSONObject(i).getString(
											"contentUrl"));

						if (!jArray.getJSONObject(i).isNull("image")) {

							ListItemInfo.summary = jArray.getJSONObject(i)
									.getString("image");
						}

						// optJSONObject gives null when "comment" is absent or is not an object,
						// so the comment is optional. Once it is present, all five of its fields
						// are required.
						JSONObject comm_obj = jArray.getJSONObject(i)
								.optJSONObject("comment");

						if (comm_obj != null) {
							ListItemInfo.meta.key = (comm_obj.getLong("id"));
							ListItemInfo.meta.name = (comm_obj
									.getString("userName"));
							ListItemInfo.meta.path = (comm_obj
									.getString("userImage"));
							ListItemInfo.meta.note = (comm_obj
									.getString("content"));
							ListItemInfo.meta.expireTime = (comm_obj
									.getLong("updateTime"));

						}

						response.entries.add(ListItemInfo);

					}
				}

			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	public static FavoriteList parseTextPage(final String responseJson) {
		FavoriteList response = new FavoriteList();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.total = Integer.parseInt(jsonObject.getString("ret"));
				if (isSuccessCode(response.total)) {
					response.loaded = jsonObject.getBoolean("pageEnd");
					JSONArray jArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jArray.length(); i++) {
						Episode textEntry = new Episode();
						textEntry.id = jArray.getJSONObject(i).getLong("id");
						// title and likeTimes are required for every entry.
						textEntry.author = jArray.getJSONObject(i).getString(
								"title");
						textEntry.updatedAt = jArray.getJSONObject(i).getLong(
								"likeTimes");
						if (!jArray.getJSONObject(i).isNull("updateTime"))
							textEntry.wordCount = Long.parseLong(jArray
									.getJSONObject(i).getString("updateTime"));
						// formatText is applied to the output of decodeText, not to the raw field.
						if (!jArray.getJSONObject(i).isNull("content"))
							textEntry.url = AppUtils.formatText(AppUtils
									.decodeText(jArray.getJSONObject(i)
											.getString("content")));

						response.entries.add(textEntry);
					}
				}

			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	public static ContentResult parseContentResult(final String responseJson) {
		ContentResult response = new ContentResult();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.code = Integer.parseInt(jsonObject.getString("ret"));
				if (isSuccessCode(response.code)) {
					// "content" is required on success. A missing field leaves content at its
					// default.
					response.content = jsonObject.getString("content");
				}
			} catch (Exception e) {
			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	public static CategoryPage parseCategoryPage(final String responseJson) {
		CategoryPage response = new CategoryPage();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.code = Integer.parseInt(jsonObject.getString("ret"));
				if (isSuccessCode(response.code)) {
					response.loaded = jsonObject.getBoolean("pageEnd");
					JSONArray jArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jArray.length(); i++) {
						CategoryEntry categoryEntry = new CategoryEntry();
						categoryEntry.id = jArray.getJSONObject(i).getLong("id");
						categoryEntry.title = jArray.getJSONObject(i)
								.getString("title");
						if (!jArray.getJSONObject(i).isNull("icon"))
							categoryEntry.iconUrl = (PathTools.ASSETRESOURCEURL +
									jArray.getJSONObject(i).getString("icon"));
						if (!jArray.getJSONObject(i).isNull("count"))
							categoryEntry.count = jArray.getJSONObject(i)
									.getLong("count");
						if (!jArray.getJSONObject(i).isNull("updateTime")) {
							long updateTime = Long.parseLong(jArray
									.getJSONObject(i).getString("updateTime"));
							// updateTime is taken as milliseconds since the epoch. For example,
							// "86400000" gives a Date one day after the epoch.
							categoryEntry.updateDate = new Date(updateTime);
						}

						response.entries.add(categoryEntry);
					}
				}

			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	public static QueueHolder parseImageList(final String responseJson) {
		QueueHolder response = new QueueHolder();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.count = Integer.parseInt(jsonObject.getString("ret"));
				if (isSuccessCode(response.count)) {

					JSONArray jArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jArray.length(); i++) {
						Annotation gideEntry = new Annotation();
						gideEntry.id = jArray.getJSONObject(i).getLong("id");
						// picUrl is always prefixed with ASSETRESOURCEURL. likeTimes is read as an
						// int.
						if (!jArray.getJSONObject(i).isNull("picUrl"))
							gideEntry.title = (PathTools.ASSETRESOURCEURL +
                                    jArray.getJSONObject(i).getString("picUrl"));
						if (!jArray.getJSONObject(i).isNull("content")
								&& jArray.getJSONObject(i).has("content"))
							gideEntry.author = jArray.getJSONObject(i)
									.getString("content");
						if (!jArray.getJSONObject(i).isNull("likeTimes"))
							gideEntry.position = jArray.getJSONObject(i)
									.getInt("likeTimes");

						response.items.add(gideEntry);
					}
				}

			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	/**
	 * Picture groups (request 12): {ret, pageEnd, list:[{id, title, cover, updateTime?}]}. Each
	 * group becomes an ItemBase with id, title, author = ASSETRESOURCEURL + cover and updatedAt.
	 * running holds pageEnd, which the screens read as "no more pages".
	 */
	public static JobQueue parsePicList(final String responseJson) {
		JobQueue response = new JobQueue();

		if (responseJson != null) {
			try {
				final JSONObject jsonObject = (JSONObject) new JSONTokener(
						responseJson).nextValue();
				response.priority = Integer.parseInt(jsonObject.getString("ret"));
				if (isSuccessCode(response.priority)) {
					response.pageEnd = jsonObject.getBoolean("pageEnd");
					JSONArray jArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject groupObject = jArray.getJSONObject(i);
						ItemBase group = new ItemBase();
						group.id = groupObject.getLong("id");
						group.title = groupObject.getString("title");
						group.author = PathTools.ASSETRESOURCEURL
								+ groupObject.getString("cover");
						if (!groupObject.isNull("updateTime"))
							group.updatedAt = groupObject.getLong("updateTime");
						response.jobs.add(group);
					}
				}
			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	public static ItemGroup parseCommentPage(
			final String responseJson) {
		ItemGroup response = new ItemGroup();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.count = Integer.parseInt(jsonObject.getString("ret"));
				if (isSuccessCode(response.count)) {

					// pageEnd and count are required on success. Every field of each entry is
					// required as well.
					response.pageEnd = jsonObject.getBoolean("pageEnd");
					response.timestamp = jsonObject.getLong("count");
					JSONArray jArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jArray.length(); i++) {
						com.mq.data.CachedBitmap messageEntry = new com.mq.data.CachedBitmap();
						messageEntry.key = jArray.getJSONObject(i).getLong("id");
						messageEntry.name = jArray.getJSONObject(i).getString(
								"userName");
						messageEntry.path = jArray.getJSONObject(i).getString(
								"userImage");
						messageEntry.note = jArray.getJSONObject(i).getString(
								"content");
						messageEntry.label = jArray.getJSONObject(i).getString(
								"regionName");
						messageEntry.expireTime = jArray.getJSONObject(i)
								.getLong("updateTime");
						response.items.add(messageEntry);
					}
				}

			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	/**
	 * There is no success check here. ret and retMsg are read for any code.
	 */
	public static LabelInfo parseResultMessage(final String responseString) {
		LabelInfo response = new LabelInfo();

		if (responseString != null) {
			try {
				final Object mainObject = new JSONTokener(responseString)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.code = Integer.parseInt(jsonObject.getString("ret"));

				if (!jsonObject.isNull("retMsg"))
					response.text = jsonObject.getString("retMsg");

			} catch (Exception e) {

			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	public static LabelInfo parseSinaMid(final String responseString) {
		LabelInfo response = new LabelInfo();

		if (responseString != null) {
			try {
				final Object mainObject = new JSONTokener(responseString)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				response.code = Integer.parseInt(jsonObject.getString("ret"));

				// text is reset to null when sinaMid is absent or JSON null.
				if (!jsonObject.isNull("sinaMid"))
					response.text = jsonObject.getString("sinaMid");
				else
					response.text = null;

			} catch (Throwable ignored) {
			}
		}

		return response;
	}

	/**
	 * Returns the "content" field of a response that carries a comment count,
	 * otherwise the response itself; null for a blank response.
	 */
	public static String parseContentField(final String responseJson) {
		String content;

		if (!AppUtils.isBlank(responseJson)) {
			// This is a plain substring test on the raw text. "commentCount" appearing anywhere,
			// even inside a value, sends the text to JSON parsing. Any text without it, including
			// text that is not JSON, is returned unchanged.
			if (responseJson.contains("commentCount")) {
				AppUtils.doNothing();
			} else {
				content = responseJson;
				AppUtils.doNothing();
				return content;
			}
		} else
			return null;

		FilterInfo response = new FilterInfo();
		content = null;

		try {
			final Object mainObject = new JSONTokener(responseJson)
					.nextValue();
			final JSONObject jsonObject = (JSONObject) mainObject;
			response.type = Integer.parseInt(jsonObject.getString("ret"));
			if (isSuccessCode(response.type)) {
				response.keyword = jsonObject.getString("content");
				if (!jsonObject.isNull("commentCount"))
					response.sortOrder = jsonObject.getInt("commentCount");

			}
			// keyword is set only when ret == 1 and "content" is present. In every other case
			// content stays null, and the raw text is returned instead.
			content = response.keyword;
		} catch (Exception e) {

		} catch (Throwable ignored) {
		}
		return content != null ? content : responseJson;

	}

	/**
	 * Returns the "content" field of a response, otherwise the response
	 * itself; null for a blank response.
	 */
	public static String parseContentBody(final String responseJson) {
		if (AppUtils.isBlank(responseJson))
			return null;

		// Same substring rule as in parseContentField, here for "content". A response that
		// mentions it anywhere is parsed; any other response is returned unchanged.
		if (responseJson.contains("content")) {
			AppUtils.doNothing();
		} else {
			AppUtils.doNothing();
			return responseJson;
		}
		String content = null;
		try {
			final Object mainObject = new JSONTokener(responseJson)
					.nextValue();
			final JSONObject jsonObject = (JSONObject) mainObject;
			final int ret = Integer.parseInt(jsonObject.getString("ret"));

			if (isSuccessCode(ret)) {
				content = jsonObject.getString("content");
			}

		} catch (Exception e) {

		} catch (Throwable ignored) {
		}

		// On a non-success code, a missing "content" or a parse failure, the caller gets the
		// original text back, never null.
		return content != null ? content : responseJson;

	}

	/**
	 * Returns the "imageUrl" field as a full URL, or null.
	 */
	public static String parseImageUrl(final String response) {
		String imageUrl = null;

		if (response != null) {
			try {
				final Object mainObject = new JSONTokener(response)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				// Any non-success code, blank value or parse failure yields null.
				if (isSuccessCode(Integer.parseInt(jsonObject.getString("ret")))) {
					if (!jsonObject.isNull("imageUrl")) {
						imageUrl = jsonObject.getString("imageUrl");
						if (!AppUtils.isBlank(imageUrl)) {
							// A relative path gets ASSETRESOURCEURL. http and https URLs are kept
							// as sent.
							if (!URLUtil.isNetworkUrl(imageUrl)) {
								imageUrl = PathTools.ASSETRESOURCEURL + imageUrl;
							}
						} else {
							imageUrl = null;
						}

					}

				}
			} catch (Throwable ignored) {
				imageUrl = null;
			}
		}

		return imageUrl;
	}

	public static com.mq.data.BookListResult parseSerials(final String responseJson) {
		// Returns null unless ret == 1. After success, a failure returns the items parsed so far.
		com.mq.data.BookListResult resultInfo = null;

		if (responseJson != null) {
			try {

				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				final int retValue = Integer.parseInt(jsonObject
						.getString("ret"));
				if (isSuccessCode(retValue)) {
					resultInfo = new com.mq.data.BookListResult();
					resultInfo.code = retValue;
					JSONArray jArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jArray.length(); i++) {
						com.mq.model.PageItem episodeItem = new com.mq.model.PageItem();
						JSONObject epiobject = jArray.getJSONObject(i);
						episodeItem.id = epiobject.getLong("id");
						episodeItem.title = epiobject.getString("title");
						if (!epiobject.isNull("issueDate"))
							episodeItem.position = Long.parseLong(epiobject
									.getString("issueDate"));

						if (!epiobject.isNull("feeType"))
							episodeItem.width = epiobject.getInt("feeType");
						if (!epiobject.isNull("price"))
							episodeItem.height = epiobject.getInt("price");

						if (!epiobject.isNull("serialType"))
							episodeItem.rotation = epiobject
									.getInt("serialType");
						if (!epiobject.isNull("contentPath")) {// 仅仅判断是stroage url
																// 还是http
																// url
							final String pageUrl = epiobject
									.getString("contentPath");

							if (URLUtil.isNetworkUrl(pageUrl)) {
								episodeItem.url = pageUrl;
							} else {
								episodeItem.url = PathTools.ASSETRESOURCEURL
										+ pageUrl;
							}
						}

						if (!epiobject.isNull("imageUrl")) {
							final String shortPath = epiobject
									.getString("imageUrl");
							// imageUrl follows the same rule as contentPath: absolute http or
							// https URLs are kept, and anything else is prefixed.
							if (URLUtil.isNetworkUrl(shortPath)) {
								episodeItem.summary = shortPath;
							} else {
								episodeItem.summary = PathTools.ASSETRESOURCEURL
										+ shortPath;
							}
						}

						resultInfo.itemList.items.add(episodeItem);
					}

				}
			} catch (Exception e) {

			} catch (Throwable ignored) {
			}
		}

		return resultInfo;
	}

	public static RecordInfo parseCommentCount(final String responseJson) {
		RecordInfo response = new RecordInfo();

		if (responseJson != null) {
			try {
				final Object mainObject = new JSONTokener(responseJson)
						.nextValue();
				final JSONObject jsonObject = (JSONObject) mainObject;
				// type holds the ret code.
				response.type = Integer.parseInt(jsonObject.getString("ret"));
				if (isSuccessCode(response.type)) {
					// optLong gives 0 when commentsCount is absent or not a number.
					response.timestamp = jsonObject
							.optLong("commentsCount");
				} else {
					// On a non-success code, optString gives an empty string when retMsg is
					// absent.
					response.name = jsonObject.optString("retMsg");
				}

			} catch (Throwable ignored) {
			}
		}

		return response;
	}

}
