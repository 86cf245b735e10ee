package parser

/**
 * The parser the engine tries first while the app is in the foreground; it reads packets as
 * [BackgroundMessageParser] does.
 */
class ForegroundMessageParser : BackgroundMessageParser()
