package me.peltazo.app.bean.event

/**
 * 刷新充值余额
 */
class RefreshBalanceEvent
