/*
 * Region with an id, a name and a list of child regions. Each child is a RegionsBean1, a
 * non-static inner type with only an id and a name.
 */
package com.belvalin.dongxingport.model.bean;

import java.util.List;

public class RegionsBean {

    /**
     *
         "id": 100,
         "name": "北京"
         "childs": [
         {
         "id": 101,
         "name": "济南"
         }
         ]
     */

    public class RegionsBean1 {

        public Integer id;
        public String name;

    }

    public Integer id;
    public String name;
    public List<RegionsBean1> childs;


}
