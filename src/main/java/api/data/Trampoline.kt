package api.data

/**
 * Where a web-traffic ad's click leads: how to navigate, the click URL and the page's title.
 */
class Trampoline(val navigationType: String, val clickUrl: String, val title: String)
