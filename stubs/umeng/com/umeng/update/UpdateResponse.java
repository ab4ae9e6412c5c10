// Stand-in for the Umeng update SDK: every check answers "no update" (a sign-in/analytics service that is not rebuilt here).
package com.umeng.update;

public class UpdateResponse {
}
