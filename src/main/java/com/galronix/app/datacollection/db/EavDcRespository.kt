/*
 * Wraps each DAO call in an Observable and holds the database object's lock during the call, so
 * calls made through this class run one at a time. Saves and deletes subscribe themselves through
 * applyScherdulers and return nothing. Reads return an Observable that is not yet subscribed, and
 * the caller must subscribe to it.
 */
package com.galronix.app.datacollection.db

import com.galronix.app.util.extensions.applyScherdulers

import io.reactivex.Observable

class EavDcRespository(val db: DCDataBase) {

    fun saveData(commonData: CommonData) {
        Observable
                .just(commonData)
                .map {
                    synchronized(db) {
                        db.getCommonDao().saveData(commonData)
                    }
                }
                .applyScherdulers()
                .subscribe({

                }, {

                })
    }

    /**
     * The query does not run until the result is subscribed to, and this method applies no
     * scheduler.
     */
    fun getDatas(limit: Int): Observable<ArrayList<CommonData>> {
        return Observable
                .just(arrayListOf<CommonData>())
                .map {
                    synchronized(db) {
                        it.addAll(db.getCommonDao().getDatas(limit))
                    }
                    it
                }
    }

    fun deleteDatas(datas: List<CommonData>) {
        Observable
                .just(datas)
                .map {
                    synchronized(db) {
                        db.getCommonDao().deleteDatas(*datas.toTypedArray())
                    }
                }
                .applyScherdulers()
                .subscribe({

                }, {

                })
    }


}
