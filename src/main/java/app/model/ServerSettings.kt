package app.model

import java.util.Date

data class ServerSettings(
    val homeBackgroundUrl: String,           // 홈 배경이미지 url
    val promotionUrl: String,                // 프로모션 이미지 url
    val maintenanceMessage: String,          // 점검 안내메세지
    val maintenanceStartAt: Date?,           // 점검 안내 시작 시간
    val maintenanceEndAt: Date?,             // 점검 안내 종료 시간
    val minAppVersion: String,               // 최소 버전
    val latestAppVersion: String,            // 최신 버전
    val noticeUrl: String,                   // 공지사항 경로
    val legalDomain: String,                 // 법령정보의 도메인
    val privacyUrl: String,                  // 개인정보처리방침 url
    val ssoUrl: String,                      // sso url
    val customerServiceUrl: String,          // 고객센터 url
    val liveRealtimeMode: Boolean,            // 실시간 모드 사용 여부
    val businessUrl: String                   // 제휴제의 페이지URL
){
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it, and a copy resets it
     * to false.
     */
    var isLoaded = false
    var state = ServerState.NONE
    companion object {
        /**
         * One shared instance with null maintenance dates; its mutable isLoaded and state are
         * shared by every holder.
         */
        val EMPTY = ServerSettings("", "", "", null, null, "", "", "", "","","","",false, "")
    }
}
