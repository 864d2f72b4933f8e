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
    HYPRInitListener.initializationFailed("Unknown distributor id: " + params.distributor_id);
    return;
  }
  if (app.coreVersion > CORE_VERSION) {
    console.log("core " + CORE_VERSION + ": the service runs this app on core " + app.coreVersion);
    HYPRInitListener.updateJavascript(
      this.baseUrl + "/core/" + app.coreVersion + "/sdk_core.min.js", app.coreVersion, StandInData.updateTimeout);
    return;
  }
  if (app.coreVersion < CORE_VERSION) {
    HYPRInitListener.initializationFailed(
      "406 Not Acceptable: core " + CORE_VERSION + " is not served to this app (core " + app.coreVersion + ")");
    return;
  }
  this.succeed();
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
/* (the next issue: showing ads and their progress) */
