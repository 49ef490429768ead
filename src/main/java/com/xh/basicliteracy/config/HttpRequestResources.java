/*
 * Holds relative request paths for the app's HTTP calls. Each one joins a versioned prefix such as
 * /api/v1 to a resource path. Paths containing %s or %d are format templates whose placeholders
 * must be filled with user ids or other values before a request is sent. The others are complete
 * as they stand.
 */
package com.xh.basicliteracy.config;

public interface HttpRequestResources {

  String REQUEST_PATH = "";

  String VERSION_CODE_V1 = "/api/v1";

  String VERSION_CODE_V2 = "/api/v2";

  String VERSION_CODE_V3 = "/api/v3";

  String VERSION_CODE_V4 = "/api/v4";

  String VERSION_CODE_V5 = "/api/v5";

  String USER_MESSAGE = VERSION_CODE_V1 + "/user/get";

  /**
   * There are two %s slots; for example, "u1" and "7" give
   * /api/v1/level/user/u1/promotion/7/detail.
   */
  String CHECK_PROMOTION = VERSION_CODE_V1 + "/level/user/%s/promotion/%s/detail";

  String HAD_STUDY = VERSION_CODE_V1 + "/ancient/users/%s/Learned";

  String GET_LABEL = VERSION_CODE_V1 + "/label";

  String USER_TAG = VERSION_CODE_V1 + "/user/tag";

  String USER_HOME = VERSION_CODE_V2 + "/home";

  /**
   * The five DIFFICULT_LIST constants share one path and differ only in their /api/vN prefix.
   */
  String DIFFICULT_LIST = VERSION_CODE_V1 + "/prose/user/%s/directory";

  String DIFFICULT_LIST_V2 = VERSION_CODE_V2 + "/prose/user/%s/directory";

  String DIFFICULT_LIST_V3 = VERSION_CODE_V3 + "/prose/user/%s/directory";

  String DIFFICULT_LIST_V4 = VERSION_CODE_V4 + "/prose/user/%s/directory";

  String DIFFICULT_LIST_V5 = VERSION_CODE_V5 + "/prose/user/%s/directory";

  /**
   * The three BOOK_RESOURCE constants likewise differ only in version prefix.
   */
  String BOOK_RESOURCE = VERSION_CODE_V1 + "/books/resource";

  String BOOK_RESOURCE_V2 = VERSION_CODE_V2 + "/books/resource";

  String BOOK_RESOURCE_V3 = VERSION_CODE_V3 + "/books/resource";

  String ANCIENT_POEM_QUESTION = VERSION_CODE_V1 + "/ancient/ancientLearning";

  String ANCIENT_POEM_QUESTION_ANOTHER_ONE = VERSION_CODE_V1 + "/ancient/users/%s/another";

  /**
   * %d needs an integer argument; passing a String there makes String.format throw
   * IllegalFormatConversionException.
   */
  String USER_MODULE_LEVEL = VERSION_CODE_V2 + "/level/user/%s/moudle/%d/detail";

  String RESET_LEVEL = VERSION_CODE_V1 + "/level/user/%s/module/%d/empty";

  String RECENT_PROMOTIONS = VERSION_CODE_V1 + "/level/user/%s/current_promotion";

  String NOW_PROGRESS = VERSION_CODE_V2 + "/home/nowProgress";

  /**
   * Both slots are %s, so the second one takes any value and prints it as text.
   */
  String SHOW_TASK_LIST = VERSION_CODE_V1 + "/literacy/task/users/%s/model/%s/task";

  String RANK_LIST = VERSION_CODE_V1 + "/home/ranking";

  String RANK_SCORE_LIST = VERSION_CODE_V1 + "/home/pointRank";
}
