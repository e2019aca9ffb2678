package co.evlera.account.wds.ui
