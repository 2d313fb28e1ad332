/*
 * A banner ad an ad channel made.
 */
package com.tencent.wxa.extendbase.ad

interface IAdBanner
