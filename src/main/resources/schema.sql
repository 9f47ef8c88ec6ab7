create table if not exists area (
	id int primary key,
	name varchar(50)
);
create table if not exists YW_COMPLAINT (
	order_number varchar(32),
	area_id int,
	remark varchar(1000),
	handle_result varchar(1000),
	is_reply int default 0
);
