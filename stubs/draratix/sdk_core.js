/*
 * Stand-in for the ad service's core script (the SDK's sdk_core.min.js): a small client written for
 * this project, not the service's own. The build copies it into the assets as sdk_core.min.js; the
 * stand-in ad server (stubs/draratix/AdServerStub.java) serves it, with data/core_v<N>.js appended,
 * as the newer core N of the update path.
 *
 * It defines the script classes the native side calls (InitializationController, PlacementController,
 * ConsentController, PresentationController) and answers through the objects the SDK registers:
 * HYPRInitListener, HYPRPlacementListener, HYPRNativeConsentController, HYPRSharedDataController,
 * draraTixLocalStorage, HYPRRequestParamListener, HYPRPresentationController's listener.
 * Rhino runs it (ES6 mode, interpreted): function constructors and prototypes, no class syntax.
 * The native side gives the server's address as "host[:port]"; the script adds "http://".
 */

/* ---- Stand-in data ---------------------------------------------------------------------------- */

/* This core's version; a newer core served by the stand-in raises it. */
var CORE_VERSION = 1;

var StandInData = {
  /*
   * The apps the service knows, by distributor id, and the core version it runs each on: an app on
   * a newer core than this one is told to update, an app on an older one gets a 406 (the native
   * side then rolls back to its bundled core). An unknown id fails initialization.
   */
  apps: {
    "1000": { name: "Stand-in example app", coreVersion: 1 },
    "1001": { name: "Stand-in app moved to core 2", coreVersion: 2 }
  },
  /* Seconds the native side may take to fetch a newer core. */
  updateTimeout: 10,
  /* The placements of every app; a newer core adds its own. */
  placements: [
    { name: "rewarded_level_end", type: "REWARDED" },
    { name: "interstitial_menu", type: "INTERSTITIAL" }
  ],
  /* Ads by placement name, read by PlacementController.loadAd (the presentation section). */
  ads: {}
};

/*
 * The ads of the web and MRAID formats, by placement name. Paths are on the stand-in ad
 * server (stubs/draratix/data); loadAd puts the server's address before them. The rewarded
 * placement's ad pays its reward once the page calls payoutComplete.
 */
StandInData.ads["rewarded_level_end"] = {
  id: "web-offer-1", type: "web", catalog_frame_url: "/ads/web_offer.html", media_url: "/ads/web_offer_video.mp4",
  reward_token: "reward-web-offer-1", reward: { name: "coins", amount: 25 }, show_close_button: true,
  offer_initiation_timeout_in_seconds: 8, allowed_orientation: "portrait", present_duration: 30,
  expires_in_seconds: 3600
};
StandInData.ads["interstitial_menu"] = {
  id: "mraid-offer-1", type: "mraid", catalog_frame_url: "/ads/mraid_offer.html",
  preload_player_url: "/ads/mraid_offer.html", preloaded_mraid_page_ready_timeout: 10, webview_timeout: 3600,
  reward_token: "reward-mraid-offer-1", show_close_button: true, present_duration: 15, expires_in_seconds: 3600
};
/* Apps of the load rules: 1002 gets no ad for any placement, 1003's ads expire a second after they load. */
StandInData.apps["1002"] = { name: "Stand-in app with no ads to fill", coreVersion: 1, ads: {} };
StandInData.apps["1003"] = { name: "Stand-in app whose ads expire at once", coreVersion: 1, adLifetimeSeconds: 1 };

/*
 * The VAST video, web-traffic and required-information formats, on apps of their own
 * (the placements stay the two above): 1004 shows a VAST video on the rewarded placement (its
 * "vast" part is the ad the native side parses) and a web-traffic ad on the interstitial one (its
 * trampoline leads to a page, which counts down present_duration seconds); 1005's rewarded ad
 * first asks the information it requires. 1004 also sets Open Measurement up (the video's native
 * session). The UI components are the texts of the no-ad screen
 * and of the required-information form, kept in the core's local storage for the native side.
 */
StandInData.uiComponents = {
  no_ad: { title: "No ad right now", message: "There is no ad to show. Please try again later." },
  user_info_form: { title: "A few questions first", submit_text: "Continue" }
};
StandInData.apps["1004"] = { name: "Stand-in app with a video and a web-traffic ad", coreVersion: 1,
  omSdk: { url: "/ads/omsdk.js", partner: "draratix", version: "1.0" }, ads: {
  rewarded_level_end: {
    id: "vast-offer-1", type: "vast", catalog_frame_url: "/ads/vast_thank_you.html", media_url: "/ads/vast_video.mp4",
    reward: { name: "coins", amount: 50 }, present_duration: 20, expires_in_seconds: 3600,
    vast: {
      Impressions: [{ value: "/ads/vast_thank_you.html" }],
      Linear: { Duration: 20000, SkipOffset: 0, VideoClicks: [{ type: "ClickThrough", value: "/ads/web_traffic_page.html" }] }
    }
  },
  interstitial_menu: {
    id: "web-traffic-offer-1", type: "web_traffic", show_close_button: false, present_duration: 3,
    expires_in_seconds: 3600,
    web_traffic_header: { title: "Stand-in web traffic", background_color: "#1e5aa8", close_button_color: "#ffd54f",
      count_down_format: "%s s" },
    footer: { use_header_text: true },
    trampoline: { navigation_type: "redirect", click_url: "/ads/web_traffic_page.html", title: "A page to visit" }
  }
} };
StandInData.apps["1005"] = { name: "Stand-in app whose rewarded ad asks for information", coreVersion: 1, ads: {
  rewarded_level_end: {
    id: "web-offer-2", type: "web", catalog_frame_url: "/ads/web_offer.html",
    reward: { name: "coins", amount: 25 }, show_close_button: true, present_duration: 30, expires_in_seconds: 3600,
    required_information: [
      { Type: "NaturalNumber", Title: "Your age", Name: "age", min: 13, max: 120 },
      { Type: "SingleSelectSet", Title: "Your favourite game", Name: "game",
        Values: [{ Value: "words", Label: "Word games" }, { Value: "puzzles", Label: "Puzzles" }] }
    ]
  }
} };

/* A path on the stand-in ad server as a full URL. */
function standInUrl(path) {
  return path.charAt(0) === "/" ? HYPRInitializationController.baseUrl + path : path;
}

/* ---- InitializationController ----------------------------------------------------------------- */

function InitializationController(host) {
  this.baseUrl = "http://" + host;
  this.params = null;
}

/* params: the native PlatformData ({"distributor_id", "uid", "sdk_build_version", ...}). */
InitializationController.prototype.initialize = function (params) {
  this.params = params;
  var app = StandInData.apps[params.distributor_id];
  if (!app) {
    this.fail("Unknown distributor id: " + params.distributor_id);
    return;
  }
  if (app.coreVersion > CORE_VERSION) {
    console.log("core " + CORE_VERSION + ": the service runs this app on core " + app.coreVersion);
    HYPRInitListener.updateJavascript(
      this.baseUrl + "/core/" + app.coreVersion + "/sdk_core.min.js", app.coreVersion, StandInData.updateTimeout);
    return;
  }
  if (app.coreVersion < CORE_VERSION) {
    this.fail("406 Not Acceptable: core " + CORE_VERSION + " is not served to this app (core " + app.coreVersion + ")");
    return;
  }
  this.succeed();
};

InitializationController.prototype.fail = function (message) {
  console.log("initialization failed: " + message);
  HYPRInitListener.initializationFailed(message);
};

/* The newer core could not be had: this one goes on. */
InitializationController.prototype.javascriptUpgradeFailed = function (message) {
  console.log("upgrade failed, staying on core " + CORE_VERSION + ": " + message);
  this.succeed();
};

InitializationController.prototype.succeed = function () {
  /* The first start of the core on this device keeps its time, in the core's local storage. */
  if (draraTixLocalStorage.getItem("core_first_start") === null) {
    draraTixLocalStorage.setItem("core_first_start", String(Date.now()));
  }
  HYPRInitListener.setCompletionEndpoint(this.baseUrl + "/completion");
  HYPRInitListener.setDurationUpdateEndpoint(this.baseUrl + "/duration");
  HYPRInitListener.setSharingEndpoint(this.baseUrl + "/sharing");
  var om = StandInData.apps[this.params.distributor_id].omSdk;
  if (om) HYPRInitListener.initializeOMSDK(this.baseUrl + om.url, om.partner, om.version);
  HYPRInitListener.initializationSuccessWithPlacements(JSON.stringify(StandInData.placements), CORE_VERSION);
};

/* ---- PlacementController ---------------------------------------------------------------------- */

/* placements: the array the core answered with ({"name", "type"} each). */
function PlacementController(placements) {
  this.placements = {};
  for (var i = 0; i < placements.length; i++) {
    this.placements[placements[i].name] = placements[i];
  }
}

/*
 * Loads the ad of a placement (params: the native side's request parameters, which this stand-in
 * only logs): the placement's offer in the app's ads (StandInData.ads unless the app has its own),
 * committed to the native ad cache, its media cached and an MRAID offer preloaded; then the
 * placement is told whether an ad is available. A loaded ad expires after its expires_in_seconds
 * (or the app's adLifetimeSeconds).
 */
PlacementController.prototype.loadAd = function (name, params) {
  console.log("loadAd " + name + " (" + JSON.stringify(params).length + " bytes of parameters)");
  var init = HYPRInitializationController;
  var app = StandInData.apps[init.params.distributor_id];
  var offer = (app.ads || StandInData.ads)[name];
  if (!this.placements[name] || !offer) {
    HYPRPlacementListener.onLoadAdFailure(name, "No ad for placement " + name);
    return;
  }
  var ad = JSON.parse(JSON.stringify(offer));
  ["catalog_frame_url", "preload_player_url", "media_url"].forEach(function (key) {
    if (ad[key]) ad[key] = init.baseUrl + ad[key];
  });
  HYPRCacheListener.commitVastOffer(ad.id, JSON.stringify(ad));
  if (ad.media_url) HYPRCacheListener.cacheVastAssetForOffer(ad.id, ad.media_url, true);
  if (ad.type === "mraid") {
    var id = Object.keys(this.placements).indexOf(name) + 1;
    HYPRCacheListener.onMraidOfferToPreload(name, ad.id, id, JSON.stringify({ placement: name, offer_id: ad.id }));
  }
  this.loaded = this.loaded || {};
  var loaded = { ad: ad, reward: this.placements[name].type === "REWARDED" ? ad.reward : null };
  if (ad.required_information) {
    loaded.answered = ad.required_information.every(function (info) { return params[info.Name] !== undefined; });
  }
  this.loaded[name] = loaded;
  var lifetime = app.adLifetimeSeconds || ad.expires_in_seconds;
  if (lifetime) {
    var self = this;
    setTimeout(function () {
      if (self.loaded[name] !== loaded) return;
      delete self.loaded[name];
      HYPRPlacementListener.onAdExpired(name);
    }, lifetime * 1000);
  }
  HYPRPlacementListener.onLoadAdSuccess(name, true);
};

/* The placement's loaded ad, taken for a show: the placement no longer has it. */
PlacementController.prototype.takeAd = function (name) {
  var loaded = this.loaded && this.loaded[name];
  if (!loaded) return null;
  delete this.loaded[name];
  HYPRPlacementListener.onAdCleared(name);
  return loaded;
};

/* ---- ConsentController ------------------------------------------------------------------------ */

/*
 * Reads the user's consent from the native side when told it changed, and keeps what it read in the
 * core's local storage ("consent_status"). It also follows the app's IAB TCF "gdprApplies" value in
 * the default shared preferences, kept as "gdpr_applies".
 */
function ConsentController() {
  this.status = HYPRNativeConsentController.getConsentStatus();
  draraTixLocalStorage.setItem("consent_status", String(this.status));
  var shared = JSON.parse(HYPRSharedDataController.getSharedValue("IABTCF_gdprApplies"));
  if (shared.value !== undefined) {
    draraTixLocalStorage.setItem("gdpr_applies", String(shared.value));
  }
  HYPRSharedDataController.monitorSharedValue("HYPRConsentController", "IABTCF_gdprApplies");
}

ConsentController.prototype.consentStatusChanged = function (status) {
  this.status = HYPRNativeConsentController.getConsentStatus();
  draraTixLocalStorage.setItem("consent_status", String(this.status));
  console.log("consent status changed to " + status + ", read back: " + this.status);
};

/* A shared value this controller monitors changed: {"key", "value"}. */
ConsentController.prototype.onValueChanged = function (change) {
  draraTixLocalStorage.setItem("gdpr_applies", String(change.value));
};

/* ---- PresentationController ------------------------------------------------------------------- */
/*
 * Shows a placement's loaded ad through HYPRPresentationListener, by its type, and follows the
 * viewing the native side tracks (startAdProgressTracking, updateAdProgressState,
 * updateAdClosedAction): the start, the reward of a rewarded placement once the ad paid out, and
 * the end (adFinished, or adCanceled when a rewarded ad closed before it paid out). A placement
 * with no ad loaded gets showNoAd; an ad that requires information its load was not given gets
 * showRequiredInfo (the answers come back with a new loadAd).
 */
function PresentationController() {
  this.showing = null;
  this.viewings = {};
  draraTixLocalStorage.setItem("ui_components", JSON.stringify(StandInData.uiComponents));
}

PresentationController.prototype.showAd = function (name) {
  var loaded = HYPRPlacementController.takeAd(name);
  if (!loaded) {
    HYPRPresentationListener.showNoAd(name);
    return;
  }
  var ad = loaded.ad;
  if (ad.required_information && !loaded.answered) {
    draraTixLocalStorage.setItem("required_information", JSON.stringify(ad.required_information));
    HYPRPresentationListener.showRequiredInfo(name, "<p>No internet connection.</p>");
    return;
  }
  this.showing = { placement: name, reward: loaded.reward, paid: false, completed: false, ad: ad };
  var duration = ad.present_duration || 0;
  if (ad.type === "mraid") {
    HYPRPresentationListener.showMraidOffer(
      name, ad.id, JSON.stringify({ placement: name, offer_id: ad.id }), duration, "full_screen");
  } else if (ad.type === "web") {
    HYPRPresentationListener.showWebOffer(name, ad.id, duration, ad.click_type || "default");
  } else if (ad.type === "vast") {
    var vast = JSON.parse(JSON.stringify(ad.vast));
    (vast.Impressions || []).forEach(function (impression) { impression.value = standInUrl(impression.value); });
    (vast.Linear.VideoClicks || []).forEach(function (click) { click.value = standInUrl(click.value); });
    HYPRPresentationListener.showVastOffer(name, duration, ad.id, JSON.stringify({ Ad: vast, placement: name, offer_id: ad.id }));
  } else if (ad.type === "web_traffic") {
    HYPRPresentationListener.showWebtrafficOffer(name, ad.id, duration, ad.click_type || "default");
  } else {
    this.showing = null;
    HYPRPresentationListener.adDisplayError(name, "Unknown ad type " + ad.type);
  }
};

/* params: {viewingID, distributorID, userID, offerType} of the ad whose screen is up. */
PresentationController.prototype.startAdProgressTracking = function (params) {
  var viewing = this.showing;
  this.showing = null;
  if (!viewing) return;
  this.viewings[params.viewingID] = viewing;
  HYPRPresentationListener.adStarted(viewing.placement);
  var trampoline = viewing.ad.trampoline;
  if (viewing.ad.type === "web_traffic" && trampoline) {
    HYPRPresentationListener.onTrampolineReceived(
      viewing.placement, trampoline.navigation_type, standInUrl(trampoline.click_url), trampoline.title);
  }
};

/* state: "payout_complete" (the ad paid out) or "ad_did_complete" (the ad ran to its end). */
PresentationController.prototype.updateAdProgressState = function (state, viewingID) {
  var viewing = this.viewings[viewingID];
  if (!viewing) return;
  if (state === "payout_complete") viewing.paid = true;
  if (state === "ad_did_complete") viewing.completed = true;
};

PresentationController.prototype.updateAdClosedAction = function (action, viewingID) {
  var viewing = this.viewings[viewingID];
  if (!viewing) return;
  delete this.viewings[viewingID];
  console.log("ad of " + viewing.placement + " closed: " + action);
  if (!viewing.reward) {
    HYPRPresentationListener.adFinished(viewing.placement);
  } else if (viewing.paid) {
    HYPRPresentationListener.adRewarded(viewing.placement, viewing.reward.name, String(viewing.reward.amount));
    HYPRPresentationListener.adFinished(viewing.placement);
  } else {
    HYPRPresentationListener.adCanceled(viewing.placement);
  }
};
