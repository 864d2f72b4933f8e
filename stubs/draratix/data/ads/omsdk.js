/* Stand-in Open Measurement service script of the stand-in ad server: written for this project; it measures nothing. */
var omidSdk = {};
