package oj

/** The video ad information of an ad request (`app.media.MediaAdRequest.adInfo`); no file reads its members. */
class AdInfo
