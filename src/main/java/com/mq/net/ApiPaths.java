/*
 * Maps each numeric request type to its server path. The type is the array index. RequestWorker
 * appends PATHS[type] to the configured server URL for POST and upload requests. GET requests
 * carry their own full URL and do not use this table.
 */
package com.mq.net;

public final class ApiPaths {

	/**
	 * Indexed directly by ApiRequest.getType(). A type outside 0 to 73 throws
	 * ArrayIndexOutOfBoundsException when the worker builds the URL, and run() then reports it
	 * through onError.
	 */
	public static final String[] PATHS;

	static {
		// Length 74 covers indices 0 to 73, so a new type beyond 73 also means enlarging this
		// allocation.
		PATHS = new String[74];
		// Index 0 is never assigned and stays null.
		PATHS[1] = "/ext/network";
		PATHS[2] = "/user/show";
		PATHS[3] = "/user/new";
		PATHS[4] = "/user/update";
		PATHS[5] = "/ext/news/category";
		// The same path is also stored under types 39, 54 and 71, so the server sees identical
		// URLs. Only the type handed back through ResponseCallback lets the client tell these
		// replies apart.
		PATHS[6] = "/ext/news/list";
		PATHS[7] = "/ext/news/detail";
		PATHS[8] = "/ext/joke/category";
		PATHS[9] = "/ext/joke/list";
		PATHS[10] = "/ext/joke/detail";
		PATHS[11] = "/ext/pic/category";
		PATHS[12] = "/ext/pic/list";
		
		PATHS[13] = "/ext/pic/detail";
		PATHS[14] = "/ext/news/get_comments";
		PATHS[15] = "/ext/news/comment";
		PATHS[16] = "/ext/news/like";
		PATHS[17] = "/ext/news/add_favorite";
		PATHS[18] = "/ext/news/remove_favorite";
		PATHS[19] = "/ext/news/get_favorite";
		
		PATHS[20] = "/ext/pic/like";
		PATHS[21] = "/ext/pic/add_favorite";
		PATHS[22] = "/ext/pic/remove_favorite";
		PATHS[23] = "/ext/pic/get_favorite";
		PATHS[24] = "/ext/story/like";
		PATHS[25] = "/ext/story/add_favorite";
		PATHS[26] = "/ext/story/remove_favorite";
		PATHS[27] = "/ext/story/get_favorite";
		PATHS[28] ="/ext/upload_module";
		PATHS[29] = "/ext/download_module";
		PATHS[30] = "/user/register";
		PATHS[31] = "/feedback/post";
		PATHS[32] = "/ext/story/category";
		PATHS[33] = "/ext/story/list";
		PATHS[34] = "/ext/story/detail";
		PATHS[35] = "/ext/quit";
		PATHS[36] = "/user/find_pwd";
		// Type 37 is the one the file-upload constructor of ApiRequest sets, so multipart uploads
		// from RequestWorker go to this path.
		PATHS[37] = "/user/upload_image";
		PATHS[38] = "/ext/joke/like";
		
		PATHS[39] = "/ext/news/list";
		PATHS[40] = "/ext/product/show";
		PATHS[41] = "/ext/product/list";
		PATHS[42] = "/ext/top_module";
		PATHS[43] = "/ext/product/stat";
		PATHS[44] = "/ext/information/category";
		PATHS[45] = "/ext/information/list";
		
		PATHS[46] = "/ext/information/detail";
		PATHS[47] = "/ext/information/get_comments";
		PATHS[48] = "/ext/information/comment";
		PATHS[49] = "/ext/information/like";
		PATHS[50] = "/ext/information/add_favorite";
		PATHS[51] = "/ext/information/remove_favorite";
		PATHS[52] = "/ext/information/get_favorite";
		PATHS[53] = "/ext/link_stat";
		PATHS[54] = "/ext/news/list";
		PATHS[55] = "/ext/cross_talk/list";
		PATHS[56] = "/ext/cross_talk/get_comments";
		PATHS[57] = "/ext/cross_talk/comment";
		PATHS[58] = "/ext/cross_talk/like";
		PATHS[59] = "/ext/cross_talk/forward";
		PATHS[60] = "/ext/cross_talk/add_favorite";
		PATHS[61] = "/ext/cross_talk/remove_favorite";
		PATHS[62] = "/ext/cross_talk/get_favorite";
		PATHS[63] = "/ext/novel/category";
		PATHS[64] = "/ext/novel/list";
		PATHS[65] = "/ext/novel/chapter_list";
		PATHS[66] = "/ext/novel/like";
		PATHS[67] = "/ext/novel/add_favorite";
		PATHS[68] = "/ext/novel/remove_favorite";
		PATHS[69] = "/ext/novel/get_favorite";
		PATHS[70] = "";
		PATHS[71] = "/ext/news/list";
		PATHS[72] = "/ext/news/get_comments_count";
		PATHS[73] = "/pay/upload_exception";
		
	}
}
