/*
 * Stand-in ad server data: what the newer core 2 adds to stubs/draratix/sdk_core.js. The stand-in
 * serves that script with this appended as /core/2/sdk_core.min.js.
 */
CORE_VERSION = 2;
StandInData.placements.push({ name: "interstitial_daily_bonus", type: "INTERSTITIAL" });
