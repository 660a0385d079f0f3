/*
 * Test screen that takes the Customer DAO from the application's DAO session in onCreate. build
 * then queries customers named sample_name sorted by id, loads the row with id 1, and inserts and
 * then deletes a new empty customer.
 */
package com.belsavex.ehome.test;

import android.app.Activity;
import android.os.Bundle;

import com.belsavex.dao.Customer;
import com.belsavex.dao.CustomerDao;
import com.belsavex.ehome.application.BaseApplication;

import java.util.List;

public class TestGreenDao extends Activity {
    private CustomerDao customerDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customerDao =
                BaseApplication.getDaoSession(this).getCustomerDao();
    }
    /**
     * customerDao is set only in onCreate, so calling this before onCreate dereferences null.
     */
    public  void build(){
        //查
        List<Customer> customers = customerDao.queryBuilder().where(
                CustomerDao.Properties.Name.eq("sample_name"))
                .orderAsc(CustomerDao.Properties.Id).list();

        //查询单条 指定id数据
        Customer customer = customerDao.load(1l);
        //增
        Customer newCustomer = new Customer();
        customerDao.insertOrReplace(newCustomer);
        //删
        customerDao.delete(newCustomer);
    }
}
